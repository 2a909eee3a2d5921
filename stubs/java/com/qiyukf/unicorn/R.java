/*
 * Stands in for the resource ids of the NetEase Qiyu SDK (com.qiyukf.unicorn.R), which Maven Central
 * does not serve, so that the app's OrderListMessageViewHolder compiles. The SDK's layouts are not
 * here: these ids (package 0x7e) name no resource of this app, and inflating them fails.
 */
package com.qiyukf.unicorn;

public final class R {

    public static final class layout {
        public static final int ysf_message_item_order_list = 0x7e010001;
        public static final int ysf_message_order_list_popup_window = 0x7e010002;
        public static final int ysf_message_item_order_list_order_header = 0x7e010003;
        public static final int ysf_message_item_order_list_goods_item = 0x7e010004;
    }

    public static final class id {
        public static final int ysf_tv_order_list_label = 0x7e020001;
        public static final int ysf_lv_order_list = 0x7e020002;
        public static final int ysf_order_list_action_container = 0x7e020003;
        public static final int ysf_tv_order_list_action = 0x7e020004;
        public static final int ysf_iv_order_list_close = 0x7e020005;
        public static final int ysf_ptr_layout_order_list = 0x7e020006;
        public static final int ysf_order_list_order_header_content = 0x7e020007;
        public static final int ysf_order_list_header_divider = 0x7e020008;
        public static final int ysf_tv_order_shop_name = 0x7e020009;
        public static final int ysf_tv_order_state = 0x7e02000a;
        public static final int ysf_v_order_list_goods_divider = 0x7e02000b;
        public static final int ysf_tv_goods_title = 0x7e02000c;
    }

    public static final class style {
        public static final int ysf_dialog_window_animation_style = 0x7e030001;
    }
}
