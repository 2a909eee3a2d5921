package com.dorraria.r2customer_escort.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The chosen service types of an order, shown as tags in a FlowTagLayout. The adapter shows the
 * caller's list itself, so the caller may refill that list and call notifyDataSetChanged.
 */
public class OrderServiceAdapter extends TagAdapter_show<String> {

    public OrderServiceAdapter(Context context, ArrayList<String> dataList) {
        super(context);
        this.mDataList = dataList;
    }

    /**
     * Shows dataList from now on; the caller then calls notifyDataSetChanged.
     */
    public void setData(ArrayList<String> dataList) {
        this.mDataList = dataList;
    }
}
