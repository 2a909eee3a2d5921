/*
 * Stands in for the NetEase Qiyu SDK's OrderListRequest (com.qiyukf.unicorn.model.attachment.order),
 * which Maven Central does not serve: a request for the next page of a shop's orders.
 */
package com.qiyukf.unicorn.model.attachment.order;

public class OrderListRequest {

    private String shopId;
    private String shopKey;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopKey(String shopKey) {
        this.shopKey = shopKey;
    }
}
