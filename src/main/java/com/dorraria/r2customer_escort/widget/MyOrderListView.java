package com.dorraria.r2customer_escort.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of an order item's interpreters (inside the order list's rows).
 */
public class MyOrderListView extends MyListView {

    public MyOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
