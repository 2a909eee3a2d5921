/*
 * Gives the company record the server returns after a save, read through getData().getResult() as
 * getters over ten text fields. The generic DataInfo supplies the envelope with status, msg and
 * data, so only the inner result type is declared here.
 */
package com.dorraria.r2customer_escort.bean;

/**
 * The company record as saved by the server (saveCompanyInfo): data.result holds its fields.
 */
public class CompanyResult extends DataInfo<CompanyResult.ResultBean> {

    /**
     * Has no setters, so its fields are filled only by parsing; any key missing from the answer
     * stays null.
     */
    public static class ResultBean {

        private String id;
        private String flag;
        private String companyname;
        private String companynameslim;
        private String companyimage;
        private String companyphonenumber;
        private String email;
        private String username;
        private String userphonenumber;
        private String logo;

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getCompanynameslim() {
            return companynameslim;
        }

        public String getCompanyimage() {
            return companyimage;
        }

        public String getCompanyphonenumber() {
            return companyphonenumber;
        }

        public String getEmail() {
            return email;
        }

        public String getUsername() {
            return username;
        }

        public String getUserphonenumber() {
            return userphonenumber;
        }

        public String getLogo() {
            return logo;
        }
    }
}
