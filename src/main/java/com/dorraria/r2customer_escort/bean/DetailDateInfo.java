/*
 * Carries an interpreter's booked days as parsed from the server: getData().getResult() lists
 * entries, each a day as epoch milliseconds in a long plus its stat text.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * An interpreter's booked days (getUserDateBetween): data.result lists userdate (milliseconds) and
 * stat.
 */
public class DetailDateInfo extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {

            //毫秒
            private long userdate;
            //"1" "3" 已有日程
            private String stat;

            /**
             * Returns epoch milliseconds, ready for new Date(ms) or Calendar.setTimeInMillis; the
             * value is 0 if the key is absent.
             */
            public long getUserdate() {
                return userdate;
            }

            public String getStat() {
                return stat;
            }
        }
    }
}
