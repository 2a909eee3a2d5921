package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable tags for a FlowTagLayout. The layout marks a chosen tag's view with setSelected; the
 * text inside takes on that state and shows the selected colours. getItem returns the tag itself.
 */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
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
        int normalText = mContext.getResources().getColor(R.color.extra_tag_text);
        int selectedText = mContext.getResources().getColor(R.color.extra_tag_selected_text);
        textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedText, normalText}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(mContext.getResources().getColor(R.color.extra_tag_selected_bg)));
        background.addState(new int[]{},
                new ColorDrawable(mContext.getResources().getColor(R.color.extra_tag_bg)));
        textView.setBackgroundDrawable(background);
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
