package com.dorraria.r2customer_escort.bean;

/**
 * A card top-up or repayment record in detail (getConsumeDetail, type "1" or "2"): data.result holds
 * orderid, consumeTime and cardMoney.
 */
public class CostDetailFlagInfo extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private String orderid;
            private String consumeTime;
            private String cardMoney;

            public String getOrderid() {
                return orderid;
            }

            public String getConsumeTime() {
                return consumeTime;
            }

            public String getCardMoney() {
                return cardMoney;
            }
        }
    }
}
