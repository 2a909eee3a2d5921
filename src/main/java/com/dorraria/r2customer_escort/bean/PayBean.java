package com.dorraria.r2customer_escort.bean;

/**
 * A payment's answer (payworkorder, payworkorderConfirm): data.result holds the Alipay parameters,
 * the pay order id, the amounts and whether the card already paid it all.
 */
public class PayBean extends DataInfo<PayBean.ResultBean> {

    public static class ResultBean {

        private String privateKey;
        private String publicKey;
        private String seller;
        private String partner;
        private String callbackurl;
        private String payorderid;
        private String payMoney;
        //卡支付后仍需支付的金额，"0" 或空为已付清
        private String surplusMoney;
        private boolean paySuccess;

        public String getPrivateKey() {
            return privateKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getSeller() {
            return seller;
        }

        public String getPartner() {
            return partner;
        }

        public String getCallbackurl() {
            return callbackurl;
        }

        public String getPayorderid() {
            return payorderid;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getSurplusMoney() {
            return surplusMoney;
        }

        public boolean getPaySuccess() {
            return paySuccess;
        }
    }
}
