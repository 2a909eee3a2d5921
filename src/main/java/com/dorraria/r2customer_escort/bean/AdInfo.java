package com.dorraria.r2customer_escort.bean;

/**
 * The campaign shown on the My tab (getAdInfo): data.result holds imageUrl and linkUrl.
 */
public class AdInfo extends DataInfo<AdInfo.ResultBean> {

    public static class ResultBean {

        private String imageUrl;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
