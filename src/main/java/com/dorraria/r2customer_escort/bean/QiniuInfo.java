package com.dorraria.r2customer_escort.bean;

/**
 * The Qiniu upload token (getuptoken): data.result.token.
 */
public class QiniuInfo extends DataInfo<QiniuInfo.ResultBean> {

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
