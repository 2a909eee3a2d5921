package com.dorraria.r2customer_escort.bean;

/**
 * The order just saved (saveDorrariaCompanion): data.result holds its id and payflag.
 */
public class OrderSubmitInfo extends BaseResult {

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

            private String id;
            private String payflag;

            public String getId() {
                return id;
            }

            public String getPayflag() {
                return payflag;
            }
        }
    }
}
