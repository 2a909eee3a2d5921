/*
 * Stands in for the NetEase Qiyu SDK's GoodsAttachment (com.qiyukf.unicorn.model.attachment.order.goods),
 * which Maven Central does not serve: a goods message, with the goods and the user's selection.
 */
package com.qiyukf.unicorn.model.attachment.order.goods;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.model.attachment.order.GoodsSelection;

public class GoodsAttachment implements MsgAttachment {

    public static class Goods {
        private String title;
        private String target;
        private String params;

        public String getTitle() {
            return title;
        }

        public String getTarget() {
            return target;
        }

        public String getParams() {
            return params;
        }
    }

    private Goods goods;
    private GoodsSelection selection;

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    /** The goods' title. */
    public String getLabel() {
        return goods.getTitle();
    }

    public void setSelection(GoodsSelection selection) {
        this.selection = selection;
    }
}
