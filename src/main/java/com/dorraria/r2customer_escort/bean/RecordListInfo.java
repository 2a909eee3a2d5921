/*
 * Holds one page of a card's records: getData().getResult() gives the page, with totalpage and the
 * rows in datas, plus the bill's total spending and its end date as text. Each row carries its
 * type, time and amount, and for spending also the interpreter and service. Spending rows match
 * the detail of CostDetailInfo, and top-up and repayment rows match CostDetailFlagInfo.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * One page of a card's records (getConsumeList): data.result holds the page (totalpage, datas),
 * the total spent and the end date of the bill.
 */
public class RecordListInfo extends BaseResult {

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

            /**
             * Here page is a nested object, not the result itself as in CardAuthListInfo, so
             * callers go one level deeper to reach datas.
             */
            private PageBean page;
            private String totalConsume;
            private String endTime;

            public PageBean getPage() {
                return page;
            }

            public String getTotalConsume() {
                return totalConsume;
            }

            public String getEndTime() {
                return endTime;
            }

            public static class PageBean {

                /**
                 * Parsed as an int, so a missing key reads as 0 pages.
                 */
                private int totalpage;
                private List<DatasBean> datas;

                public int getTotalpage() {
                    return totalpage;
                }

                public List<DatasBean> getDatas() {
                    return datas;
                }

                public static class DatasBean {

                    private String cardConsumeId;
                    //"0" 消费 "1" 充值 "2" 还款
                    private String type;
                    private String consumeTime;
                    private String impowerName;
                    private String serviceType;
                    private String serviceAddress;
                    /**
                     * cardMoney is text, so amounts keep the server's formatting and must be
                     * parsed before any arithmetic.
                     */
                    private String cardMoney;

                    public String getCardConsumeId() {
                        return cardConsumeId;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getConsumeTime() {
                        return consumeTime;
                    }

                    public String getImpowerName() {
                        return impowerName;
                    }

                    public String getServiceType() {
                        return serviceType;
                    }

                    public String getServiceAddress() {
                        return serviceAddress;
                    }

                    public String getCardMoney() {
                        return cardMoney;
                    }
                }
            }
        }
    }
}
