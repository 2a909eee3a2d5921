/*
 * Stands in for the NetEase Qiyu SDK's OrderListAttachment (com.qiyukf.unicorn.model.attachment.order.list),
 * which Maven Central does not serve: an order-list message (label, orders with their goods, and the
 * "more" action).
 */
package com.qiyukf.unicorn.model.attachment.order.list;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attachment.order.goods.GoodsAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a label, orders that each carry a shop name, state and goods list, and an action; only
 * getters exist, so nothing here fills them.
 */
public class OrderListAttachment implements MsgAttachment {

    public static class Order {
        private String shopName;
        private String state;
        private List<GoodsAttachment.Goods> goodsList = new ArrayList<>();

        public List<GoodsAttachment.Goods> getGoodsList() {
            return goodsList;
        }

        public String getShopName() {
            return shopName;
        }

        public String getState() {
            return state;
        }
    }

    public static class Action {
        private String shopId;
        private String shopKey;
        private String text;

        public String getShopId() {
            return shopId;
        }

        public String getShopKey() {
            return shopKey;
        }

        public String getText() {
            return text;
        }
    }

    private String label;
    private List<Order> orders = new ArrayList<>();
    private Action action;

    public String getLabel() {
        return label;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public Action getAction() {
        return action;
    }
}
