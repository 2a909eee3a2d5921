package com.dorraria.r2customer_escort.bean;

/**
 * The Qiniu upload token (getuptoken): data.result.token.
 */
public class QiniuInfo extends BaseResult {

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

            private String token;

            public String getToken() {
                return token;
            }
        }
    }
}
