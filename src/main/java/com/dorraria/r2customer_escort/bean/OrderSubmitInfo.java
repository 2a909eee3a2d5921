package com.dorraria.r2customer_escort.bean;

/**
 * The order just saved (saveDorrariaCompanion): data.result holds its id and payflag.
 */
public class OrderSubmitInfo extends DataInfo<OrderSubmitInfo.ResultBean> {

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
