/*
 * Holds one user's account and company details as String fields behind getters and setters, and
 * can be filled in one step from another instance through setUserInfo. Flag-like values such as
 * bind, cardStatus and the three login flags are kept as strings, so their encoding is whatever
 * the caller or sender supplies, and nothing here checks it. toString gives a single-line dump of
 * most fields.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serial version, so the JVM computes one from the class shape;
 * adding, removing or retyping a field changes it, and earlier serialized copies then fail to
 * read.
 */
public class MyUserInfo implements Serializable {
    private String phonenumber;
    private String certification;
    private String customerId;
    private String token;
    private String logoimage;
    private String logo;

    private String companyname;
    private String companyphonenumber;
    private String cardNumber;
    private String cardType;
    private String cardStatus;
    /**
     * Kept as a String like every other field here, so any flag or count it holds must be parsed
     * by the caller.
     */
    private String bind;
    private String invitationCode;
    private String redPacket;
    private String havePasswd;//是否设置登录密码
    private String haveWx;//是否微信登录
    private String haveQq;//是否qq登录

    public String getHaveWx() {
        return haveWx;
    }

    public void setHaveWx(String haveWx) {
        this.haveWx = haveWx;
    }

    public String getHavePasswd() {
        return havePasswd;
    }

    public void setHavePasswd(String havePasswd) {
        this.havePasswd = havePasswd;
    }

    public String getHaveQq() {
        return haveQq;
    }

    public void setHaveQq(String haveQq) {
        this.haveQq = haveQq;
    }

    public String getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(String redPacket) {
        this.redPacket = redPacket;
    }


    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Declared apart from the other fields but behaves like them; setUserInfo does not copy it and
     * toString does not print it, so it keeps its value across a setUserInfo call.
     */
    private String companynameslim;

    public String getCompanynameslim() {
        return companynameslim;
    }

    public void setCompanynameslim(String companynameslim) {
        this.companynameslim = companynameslim;
    }

    public String getCompanyphonenumber() {
        return companyphonenumber;
    }

    public void setCompanyphonenumber(String companyphonenumber) {
        this.companyphonenumber = companyphonenumber;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogoimage() {
        return logoimage;
    }

    public void setLogoimage(String logoimage) {
        this.logoimage = logoimage;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCertification() {
        return certification;
    }
    public void setCertification(String certification) {
        this.certification = certification;
    }
    public String getPhonenumber() {
        return phonenumber;
    }
    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * Overwrites this object's fields with the other instance's values, nulls included, so fields
     * blank in the source become null here. logo and companynameslim are not copied and keep their
     * current values. A null argument throws NullPointerException at the first getter call, before
     * any field changes.
     */
    public void setUserInfo(MyUserInfo userInfo) {
        this.phonenumber = userInfo.getPhonenumber();
        this.certification = userInfo.getCertification();
        this.customerId = userInfo.getCustomerId();
        this.token = userInfo.getToken();
        this.logoimage = userInfo.getLogoimage();

        this.companyname = userInfo.getCompanyname();
        this.companyphonenumber = userInfo.getCompanyphonenumber();

        this.cardNumber = userInfo.getCardNumber();
        this.cardType = userInfo.getCardType();
        this.cardStatus = userInfo.getCardStatus();
        this.bind = userInfo.getBind();
        this.invitationCode = userInfo.getInvitationCode();
        this.redPacket = userInfo.getRedPacket();

        this.havePasswd = userInfo.getHavePasswd();
        this.haveWx = userInfo.getHaveWx();
        this.haveQq = userInfo.getHaveQq();
    }

    /**
     * Builds a labelled dump under the name UserAllInfo rather than the class name, listing
     * fourteen fields; companynameslim, havePasswd, haveWx and haveQq are left out, and a null
     * field prints as the text null between the quotes.
     */
    @Override
    public String toString() {
        return "UserAllInfo{" +
                "phonenumber='" + phonenumber + '\'' +
                ", certification='" + certification + '\'' +
                ", customerId='" + customerId + '\'' +
                ", token='" + token + '\'' +
                ", logoimage='" + logoimage + '\'' +
                ", logo='" + logo + '\'' +
                ", companyname='" + companyname + '\'' +
                ", companyphonenumber='" + companyphonenumber + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", bind='" + bind + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", redPacket='" + redPacket + '\'' +
                '}';
    }
}
