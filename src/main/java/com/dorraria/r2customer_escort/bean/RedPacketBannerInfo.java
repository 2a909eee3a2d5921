package com.dorraria.r2customer_escort.bean;

import java.util.List;

/**
 * The red packet page's banners (getIndexImageList type=1): data.result lists imageUrl and skipUrl.
 */
public class RedPacketBannerInfo extends DataInfo<List<RedPacketBannerInfo.ResultBean>> {

    public static class ResultBean {

        private String imageUrl;
        private String skipUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
