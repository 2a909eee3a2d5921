/*
 * Gives one spending record's detail through getData().getResult(): the order id, time and amount,
 * plus the interpreter and service fields. CostDetailFlagInfo reuses this ResultBean for top-ups
 * and repayments, so for those records the interpreter and service fields are null unless the
 * server sends them.
 */
package com.dorraria.r2customer_escort.bean;

/**
 * A card spending record in detail (getConsumeDetail, type "0"): data.result holds the order and
 * the service it paid for.
 */
public class CostDetailInfo extends DataInfo<CostDetailInfo.ResultBean> {

    public static class ResultBean {

        private String orderid;
        private String consumeTime;
        private String impowerName;
        private String impowerNumber;
        private String language;
        /**
         * servcetimebegin and servcetimeend keep the spelling of the JSON keys; correcting the
         * names would stop these fields being filled.
         */
        private String servcetimebegin;
        private String servcetimeend;
        private String serviceAddress;
        private String serviceType;
        private String cardMoney;

        public String getOrderid() {
            return orderid;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public String getImpowerName() {
            return impowerName;
        }

        public String getImpowerNumber() {
            return impowerNumber;
        }

        public String getLanguage() {
            return language;
        }

        public String getServcetimebegin() {
            return servcetimebegin;
        }

        public String getServcetimeend() {
            return servcetimeend;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getCardMoney() {
            return cardMoney;
        }
    }
}
