package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;

/**
 * The chosen service types of an order, shown as tags in a FlowTagLayout. The adapter shows the
 * caller's list itself, so the caller may refill that list and call notifyDataSetChanged.
 */
public class OrderServiceAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<String> mDataList;

    public OrderServiceAdapter(Context context, ArrayList<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Shows dataList from now on; the caller then calls notifyDataSetChanged.
     */
    public void setData(ArrayList<String> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_flow_tag, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_flow_tag);
        textView.setText(mDataList.get(position));
        return view;
    }
}
