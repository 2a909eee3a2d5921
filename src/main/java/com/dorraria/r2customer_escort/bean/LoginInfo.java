/*
 * Holds the result of a login, read through getData().getResult(). It brings together the session
 * token, the user's phone and customer id, the company fields, the card's number, type, status and
 * bind flag, the linked WeChat, QQ and password flags, and the red packet list. Every flag is kept
 * as text, so tests compare against strings such as "1" or "true" rather than booleans.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * Answer of every login (password, phone code, WeChat/QQ): status, msg and data.result with the
 * user's token, card and company fields. The red packets keep RedPackageBean's keys, because the
 * list is stored as JSON and read back as RedPackageBean.
 */
public class LoginInfo extends DataInfo<LoginInfo.ResultBean> {

    public static class ResultBean {

        private String token;
        private String phonenumber;
        private String certification;
        private String logoimage;
        private String customerId;
        private String logo;
        private String companyname;
        private String companyphonenumber;
        private String companynameslim;
        private String cardNumber;
        //卡类型 "1" N卡 "2" S卡
        private String cardType;
        //"1" 已激活
        private String cardStatus;
        //"true" 卡已绑定（已设支付密码）
        private String bind;
        private String invitationCode;
        private String haveWx;
        private String haveQq;
        private String havePasswd;
        /**
         * Uses RedPackageBean itself as the element type, so renaming a field there changes both
         * what is parsed here and what is read back from storage.
         */
        private List<RedPackageBean> redpackList;

        public String getToken() {
            return token;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getCertification() {
            return certification;
        }

        public String getLogoimage() {
            return logoimage;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getCompanyphonenumber() {
            return companyphonenumber;
        }

        public String getCompanynameslim() {
            return companynameslim;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardType() {
            return cardType;
        }

        public String getCardStatus() {
            return cardStatus;
        }

        public String getBind() {
            return bind;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getHaveWx() {
            return haveWx;
        }

        public String getHaveQq() {
            return haveQq;
        }

        public String getHavePasswd() {
            return havePasswd;
        }

        /**
         * Returns the parsed list itself, or null when the answer has no redpackList key.
         */
        public List<RedPackageBean> getRedpackList() {
            return redpackList;
        }
    }
}
