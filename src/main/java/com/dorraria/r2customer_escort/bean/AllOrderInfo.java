/*
 * Holds one page of order summaries as nested data. data.result carries the page count and a list
 * of orders. Each order carries its status flags, service details, times, money and a list of
 * languages, and each language carries its interpreters' avatar images. Only getters are declared,
 * so nothing in these classes sets the values.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * One page of the customer's orders (getCompanionlist): data.result holds totalpage and datas.
 */
public class AllOrderInfo extends BaseResult {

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
             * The number of pages available; datas holds only the orders of this page.
             */
            private int totalpage;
            private List<DatasBean> datas;

            /**
             * Like the other int fields, this is 0 when never set.
             */
            public int getTotalpage() {
                return totalpage;
            }

            public List<DatasBean> getDatas() {
                return datas;
            }

            /**
             * One order in the list; payflag and deleteflag are strings, so callers compare them
             * against the text codes noted below.
             */
            public static class DatasBean {

                private int id;
                //"0" 已提交 "1" 待确认 "2" 待付款 "3" 已完成 "5" 已发布
                private String payflag;
                //"1" 已取消
                private String deleteflag;
                private String serviceType;
                private String categoryType;
                private String meetingcity;
                //"yyyy-MM-dd HH:mm"
                private String servcetimebegin;
                private String servcetimeend;
                //发布单的需求 "语种,人数/语种,人数"
                private String askinfo;
                //毫秒
                private String updateTime;
                //毫秒
                private String time;
                /**
                 * totalmoney is a whole number, while redpackMoney is kept as text.
                 */
                private int totalmoney;
                private String redpackMoney;
                /**
                 * One entry per language of the order, each with its own interpreter list.
                 */
                private List<UserResumelistBean> userResumelist;

                public int getId() {
                    return id;
                }

                public String getPayflag() {
                    return payflag;
                }

                public String getDeleteflag() {
                    return deleteflag;
                }

                public String getServiceType() {
                    return serviceType;
                }

                public String getCategoryType() {
                    return categoryType;
                }

                public String getMeetingcity() {
                    return meetingcity;
                }

                public String getServcetimebegin() {
                    return servcetimebegin;
                }

                public String getServcetimeend() {
                    return servcetimeend;
                }

                public String getAskinfo() {
                    return askinfo;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public String getTime() {
                    return time;
                }

                public int getTotalmoney() {
                    return totalmoney;
                }

                public String getRedpackMoney() {
                    return redpackMoney;
                }

                public List<UserResumelistBean> getUserResumelist() {
                    return userResumelist;
                }

                /**
                 * The interpreters of one language in the order.
                 */
                public static class UserResumelistBean {

                    private String language;
                    /**
                     * The interpreters of this language; each one carries only its avatar image.
                     */
                    private List<UserlistBean> userlist;

                    /**
                     * The language these interpreters cover; the order's interpreters are grouped
                     * by it.
                     */
                    public String getLanguage() {
                        return language;
                    }

                    public List<UserlistBean> getUserlist() {
                        return userlist;
                    }

                    public static class UserlistBean {

                        private String logoimage;

                        public String getLogoimage() {
                            return logoimage;
                        }
                    }
                }
            }
        }
    }
}
