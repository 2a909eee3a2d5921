/*
 * Stands in for the NetEase Qiyu SDK's goods-message view holder (com.qiyukf.unicorn.ui.orderlist),
 * which Maven Central does not serve: only its ItemView, which fills a goods row with the goods'
 * title.
 */
package com.qiyukf.unicorn.ui.orderlist;

import android.view.View;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.attachment.order.goods.GoodsAttachment;

public class GoodsViewHolder {

    public static class ItemView {
        private final TextView titleView;

        public ItemView(View view) {
            titleView = (TextView) view.findViewById(R.id.ysf_tv_goods_title);
        }

        public void bind(GoodsAttachment.Goods goods) {
            titleView.setText(goods.getTitle());
        }
    }
}
