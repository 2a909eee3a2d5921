/*
 * Carries a response as plain getters and setters: a numeric status, a message, and a Data wrapper
 * whose Result holds account details. Result holds customer and card fields, a token, a phone
 * number, an invitation code, flags named haveWx, haveQq and havePasswd, and a list of RedpackList
 * entries. Each RedpackList describes one red packet with ids, name, type, threshold, amount,
 * state and validity times. Nothing here validates or converts values: each field returns exactly
 * what its setter last stored, or the Java default if it was never set.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

public class BindPhoneBean {

    /**
     * An int here, unlike the String status in BaseResult, so the two beans cannot stand in for
     * each other.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called. Callers reaching the account through getData().getResult()
     * need to check both steps for null.
     */
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing BindPhoneBean and cannot
     * be created without one.
     */
    public class Data {

        private Result result;

        public void setResult(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }
    }

    /**
     * Also a non-static inner class. Its int fields, such as customerId, cardStatus, cardType and
     * the have flags, read 0 when never set, which cannot be told apart from an explicit 0.
     */
    public class Result {

        private String logoimage;
        private int customerId;
        private String cardNumber;
        private int cardStatus;
        private int cardType;
        private String token;
        private String phonenumber;
        private String invitationCode;
        /**
         * Read through getBind, not isBind, and false until set.
         */
        private boolean bind;
        private int haveWx;
        private int haveQq;
        private int havePasswd;
        /**
         * Null until setRedpackList is called. The setter keeps the very list it receives, so
         * later changes to that list show through getRedpackList.
         */
        private List<RedpackList> redpackList;

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getCardType() {
            return cardType;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        /**
         * Stores the reference without copying or filtering, so null and empty lists are kept as
         * given.
         */
        public void setRedpackList(List<RedpackList> redpackList) {
            this.redpackList = redpackList;
        }

        public List<RedpackList> getRedpackList() {
            return redpackList;
        }

        public void setHaveQq(int haveQq) {
            this.haveQq = haveQq;
        }

        public int getHaveQq() {
            return haveQq;
        }

        public void setHaveWx(int haveWx) {
            this.haveWx = haveWx;
        }

        public int getHaveWx() {
            return haveWx;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setHavePasswd(int havePasswd) {
            this.havePasswd = havePasswd;
        }

        public int getHavePasswd() {
            return havePasswd;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public boolean getBind() {
            return bind;
        }

        public void setLogoimage(String logoimage) {
            this.logoimage = logoimage;
        }

        public String getLogoimage() {
            return logoimage;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardStatus(int cardStatus) {
            this.cardStatus = cardStatus;
        }

        public int getCardStatus() {
            return cardStatus;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

    }

    /**
     * Inner class for one red packet. Codes such as redpackType, redpackFromType, redpackState and
     * userId are ints, while amounts, the order threshold and all times are strings for the caller
     * to parse.
     */
    public class RedpackList {
        private String redpackId;
        private String couponId;
        private String redpackName;
        private String redpackDesc;
        private int redpackType;
        private int redpackFromType;
        private String orderQuota;
        private String redpackAmount;
        private int redpackState;
        private String orderId;
        private int userId;
        /**
         * Validity times are kept as text, so any numeric conversion, e.g. Long.valueOf, happens
         * in the caller and fails there on non-numeric values.
         */
        private String redpackValidStarttime;
        private String redpackValidEndtime;
        private String yn;
        private String createTime;
        private String formatetime;

        public void setRedpackId(String redpackId) {
            this.redpackId = redpackId;
        }

        public String getRedpackId() {
            return redpackId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setRedpackName(String redpackName) {
            this.redpackName = redpackName;
        }

        public String getRedpackName() {
            return redpackName;
        }

        public void setRedpackDesc(String redpackDesc) {
            this.redpackDesc = redpackDesc;
        }

        public String getRedpackDesc() {
            return redpackDesc;
        }

        /**
         * Type is held as an int here, so callers comparing it against string codes must convert
         * it first.
         */
        public void setRedpackType(int redpackType) {
            this.redpackType = redpackType;
        }

        public int getRedpackType() {
            return redpackType;
        }

        public void setRedpackFromType(int redpackFromType) {
            this.redpackFromType = redpackFromType;
        }

        public int getRedpackFromType() {
            return redpackFromType;
        }

        public void setOrderQuota(String orderQuota) {
            this.orderQuota = orderQuota;
        }

        public String getOrderQuota() {
            return orderQuota;
        }

        public void setRedpackAmount(String redpackAmount) {
            this.redpackAmount = redpackAmount;
        }

        /**
         * Returned as stored text, with no currency sign or number formatting applied.
         */
        public String getRedpackAmount() {
            return redpackAmount;
        }

        public void setRedpackState(int redpackState) {
            this.redpackState = redpackState;
        }

        public int getRedpackState() {
            return redpackState;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setRedpackValidStarttime(String redpackValidStarttime) {
            this.redpackValidStarttime = redpackValidStarttime;
        }

        public String getRedpackValidStarttime() {
            return redpackValidStarttime;
        }

        public void setRedpackValidEndtime(String redpackValidEndtime) {
            this.redpackValidEndtime = redpackValidEndtime;
        }

        public String getRedpackValidEndtime() {
            return redpackValidEndtime;
        }

        public void setYn(String yn) {
            this.yn = yn;
        }

        public String getYn() {
            return yn;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setFormatetime(String formatetime) {
            this.formatetime = formatetime;
        }

        public String getFormatetime() {
            return formatetime;
        }

    }
}
