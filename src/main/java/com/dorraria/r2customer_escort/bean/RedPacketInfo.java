/*
 * Describes a JSON reply that carries a list of red-packet records, built to be filled by Gson and
 * passed around through Java serialization. The outer object holds a status string and a DataBean,
 * whose result list holds one ResultBean per record. Reading a record means following
 * getData().getResult().get(i), and any link can be null when the JSON lacks that key. Apart from
 * a local selection flag, each record field is a String, amounts and times included, so callers
 * parse them themselves.
 */
package com.dorraria.r2customer_escort.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also walks data and each list element, which is why DataBean and ResultBean
 * implement Serializable too; a nested class without it would make writing the object throw
 * NotSerializableException.
 */
public class RedPacketInfo implements Serializable {

    /**
     * Null until set or until the JSON supplies a data object; there is no default instance.
     */
    private DataBean data;
    /**
     * The annotation ties this field to the JSON key status, so the Java name can differ; without
     * it Gson would look for a key named statusX and leave the field null.
     */
    @SerializedName("status")
    private String statusX;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatusX() {
        return statusX;
    }

    public void setStatusX(String statusX) {
        this.statusX = statusX;
    }

    /**
     * Static, so an instance needs no enclosing RedPacketInfo and can be created on its own.
     */
    public static class DataBean implements Serializable {
        /**
         * An empty JSON array gives an empty list while a missing key leaves null, so callers
         * check for both before indexing.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One red-packet record; its server values arrive as text, so ordering or arithmetic on
         * them needs parsing first.
         */
        public static class ResultBean implements Serializable {

            private String couponId;
            private String createTime;
            private String formatetime;
            private String orderId;
            /**
             * orderQuota and redpackAmount are text; compared as strings, "10" sorts before "9",
             * so parse them before comparing.
             */
            private String orderQuota;
            private String redpackAmount;
            private String redpackDesc;
            private String redpackFromType;
            private String redpackId;
            private String redpackName;
            private String redpackState;
            private String redpackType;
            /**
             * The validity bounds are kept as raw text in whatever format the server sends;
             * nothing here checks that the start precedes the end.
             */
            private String redpackValidEndtime;
            private String redpackValidStarttime;
            private String userId;
            private String yn;
            /**
             * Client-side state, false after construction; it is not filled from the reply unless
             * the JSON happens to contain a key named isSelected, and Java serialization carries
             * it along with the rest.
             */
            private boolean isSelected = false;

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * Pairs with isSelected() to form a bean property named selected; the setter name
             * drops the is prefix while the field keeps it.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getRedpackName() {
                return redpackName;
            }

            public void setRedpackName(String redpackName) {
                this.redpackName = redpackName;
            }

            public String getRedpackDesc() {
                return redpackDesc;
            }

            public void setRedpackDesc(String redpackDesc) {
                this.redpackDesc = redpackDesc;
            }

            public String getRedpackFromType() {
                return redpackFromType;
            }

            public void setRedpackFromType(String redpackFromType) {
                this.redpackFromType = redpackFromType;
            }


            public String getRedpackValidStarttime() {
                return redpackValidStarttime;
            }

            public void setRedpackValidStarttime(String redpackValidStarttime) {
                this.redpackValidStarttime = redpackValidStarttime;
            }

            public String getFormatetime() {
                return formatetime;
            }

            public void setFormatetime(String formatetime) {
                this.formatetime = formatetime;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getYn() {
                return yn;
            }

            public void setYn(String yn) {
                this.yn = yn;
            }

            public String getRedpackId() {
                return redpackId;
            }

            public void setRedpackId(String redpackId) {
                this.redpackId = redpackId;
            }

            public String getRedpackState() {
                return redpackState;
            }

            public void setRedpackState(String redpackState) {
                this.redpackState = redpackState;
            }

            public String getRedpackValidEndtime() {
                return redpackValidEndtime;
            }

            public void setRedpackValidEndtime(String redpackValidEndtime) {
                this.redpackValidEndtime = redpackValidEndtime;
            }

            public String getRedpackType() {
                return redpackType;
            }

            public void setRedpackType(String redpackType) {
                this.redpackType = redpackType;
            }

            public String getOrderQuota() {
                return orderQuota;
            }

            public void setOrderQuota(String orderQuota) {
                this.orderQuota = orderQuota;
            }

            public String getRedpackAmount() {
                return redpackAmount;
            }

            public void setRedpackAmount(String redpackAmount) {
                this.redpackAmount = redpackAmount;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
