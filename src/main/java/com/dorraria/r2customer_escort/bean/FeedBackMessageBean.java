/*
 * Holds an order's feedback thread: getData().getResult() gives the message rows and the
 * customer's logo image. Rows parsed from the server and rows built by the screen share the List1
 * type. The screen fills its own rows through setters, while getters exist only for message and
 * time.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * An order's feedback messages (feedbackOrderList): data.result holds the list and the customer's
 * logoimage. getResultBean() hands out a fresh row for the messages the screen adds itself.
 */
public class FeedBackMessageBean extends DataInfo<FeedBackMessageBean.ResultBean> {

    public static class ResultBean {

        private List<List1> list;
        private String logoimage;

        public List<List1> getList() {
            return list;
        }

        public String getLogoimage() {
            return logoimage;
        }

        /**
         * Creates a new, empty row on each call; it is not linked to list, and the caller fills it
         * through the setters.
         */
        public List1 getResultBean() {
            return new List1();
        }
    }

    public static class List1 {

        /**
         * orderId is an int, unlike the text fields around it, so a missing key leaves 0.
         */
        private int orderId;
        private String mobile;
        private String name;
        private String meeting;
        private String message;
        //毫秒
        private String time;

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMeeting(String meeting) {
            this.meeting = meeting;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
