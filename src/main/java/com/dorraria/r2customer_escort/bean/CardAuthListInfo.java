/*
 * Holds one page of a card's authorised users as parsed from the server answer:
 * getData().getResult() gives totalpage and the rows in datas. Unlike the DataInfo subclasses, it
 * declares its own data field directly on BaseResult, so the nesting data, then result, then datas
 * is spelled out here.
 */
package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * One page of a card's authorised users (getImpowerList): data.result holds totalpage and datas.
 */
public class CardAuthListInfo extends BaseResult {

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

            private int totalpage;
            /**
             * Field names must stay equal to the JSON keys, since the parser fills them by name; a
             * key missing from the answer leaves null here and 0 in totalpage.
             */
            private List<DatasBean> datas;

            public int getTotalpage() {
                return totalpage;
            }

            public List<DatasBean> getDatas() {
                return datas;
            }

            public static class DatasBean {

                private String cardImpowerId;
                private String impowerName;
                private String impowerNumber;
                //"0" 已停用 "1" 启用
                private String yn;

                public String getCardImpowerId() {
                    return cardImpowerId;
                }

                public String getImpowerName() {
                    return impowerName;
                }

                public String getImpowerNumber() {
                    return impowerNumber;
                }

                public String getYn() {
                    return yn;
                }
            }
        }
    }
}
