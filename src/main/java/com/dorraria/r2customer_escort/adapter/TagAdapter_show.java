package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Display-only tags (an interpreter's industries) for a FlowTagLayout_Show. getItem returns the
 * tag itself. TagAdapter and OrderServiceAdapter show their tags the same way.
 */
public class TagAdapter_show<T> extends BaseAdapter {

    private final Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public TagAdapter_show(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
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
        textView.setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /**
     * Replaces the tags with list and redraws.
     */
    public void onlyAddAll(List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
