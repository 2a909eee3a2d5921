/*
 * Stands in for the NetEase Qiyu SDK's OrderListNotification (com.qiyukf.unicorn.model.attachment.order),
 * which Maven Central does not serve: a notification carrying a page of orders.
 */
package com.qiyukf.unicorn.model.attachment.order;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attachment.order.list.OrderListAttachment;

public class OrderListNotification implements MsgAttachment {

    private OrderListAttachment orderList;

    public OrderListAttachment getOrderList() {
        return orderList;
    }
}
