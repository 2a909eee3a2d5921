/*
 * Holds one company's authentication record as a mutable object with a plain getter and setter for
 * each text field. setCompanyInfo can overwrite the whole record at once. page and rows sit beside
 * the company data, so the same object also carries paging values as text. The status is read from
 * flag and the upload state from the two isUpload strings, all compared as text rather than as
 * numbers or booleans.
 */
package com.dorraria.r2customer_escort.bean;

/**
 * The company's authentication record kept in table company_auth; every field is text.
 * flag: "" 未认证, "1" 认证成功, "2" 认证失败, "3" 认证中. isPicUpload and isLogoUpload are "true" once the
 * licence photo or the logo has been uploaded.
 */
public class CompanyInfo {

    /**
     * Like every field here, id is a String, so an unset id is null rather than 0.
     */
    private String id;
    /**
     * Paging values are kept as text, not int, so they need parsing before any arithmetic and are
     * null until set.
     */
    private String page;
    private String rows;
    private String companyphonenumber;
    private String userphonenumber;
    private String username;
    private String companyname;
    private String companyimage;
    private String companynameslim;
    private String email;
    /**
     * null and "" are different values here, so a check for the unauthenticated state must decide
     * how to treat a flag that was never set.
     */
    private String flag;
    private String logo;
    private String time;
    /**
     * Kept as a String, so a test needs an equals check on "true" or Boolean.parseBoolean;
     * parseBoolean reads null, like any text other than "true" in any case, as false.
     */
    private String isPicUpload;
    private String isLogoUpload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCompanyphonenumber() {
        return companyphonenumber;
    }

    public void setCompanyphonenumber(String companyphonenumber) {
        this.companyphonenumber = companyphonenumber;
    }

    public String getUserphonenumber() {
        return userphonenumber;
    }

    public void setUserphonenumber(String userphonenumber) {
        this.userphonenumber = userphonenumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyimage() {
        return companyimage;
    }

    public void setCompanyimage(String companyimage) {
        this.companyimage = companyimage;
    }

    public String getCompanynameslim() {
        return companynameslim;
    }

    public void setCompanynameslim(String companynameslim) {
        this.companynameslim = companynameslim;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsPicUpload() {
        return isPicUpload;
    }

    public void setIsPicUpload(String isPicUpload) {
        this.isPicUpload = isPicUpload;
    }

    public String getIsLogoUpload() {
        return isLogoUpload;
    }

    public void setIsLogoUpload(String isLogoUpload) {
        this.isLogoUpload = isLogoUpload;
    }

    /**
     * Overwrites every field with the values of companyInfo.
     */
    public void setCompanyInfo(CompanyInfo companyInfo) {
        // Copies field by field rather than keeping a reference, so later setters on this object
        // leave companyInfo untouched; the strings themselves are shared, which is harmless
        // because String is immutable. A null companyInfo throws NullPointerException on this
        // line, before any field has changed.
        this.id = companyInfo.id;
        this.page = companyInfo.page;
        this.rows = companyInfo.rows;
        this.companyphonenumber = companyInfo.companyphonenumber;
        this.userphonenumber = companyInfo.userphonenumber;
        this.username = companyInfo.username;
        this.companyname = companyInfo.companyname;
        this.companyimage = companyInfo.companyimage;
        this.companynameslim = companyInfo.companynameslim;
        this.email = companyInfo.email;
        this.flag = companyInfo.flag;
        this.logo = companyInfo.logo;
        this.time = companyInfo.time;
        this.isPicUpload = companyInfo.isPicUpload;
        // A field added to the class must also be copied here, or it keeps its old value after
        // setCompanyInfo.
        this.isLogoUpload = companyInfo.isLogoUpload;
    }
}
