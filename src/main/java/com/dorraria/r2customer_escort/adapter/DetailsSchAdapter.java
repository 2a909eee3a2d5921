/*
 * A list adapter that shows each string of its list in one text row. It inflates item_detail_text
 * only when no recycled row is given and reuses the recycled row otherwise.
 */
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
 * An interpreter's schools, one text row each, on the detail pages. DetailsEduAdapter and
 * DetailCertAdapter show their rows the same way.
 */
public class DetailsSchAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mDataList;

    public DetailsSchAdapter(Context context, ArrayList<String> dataList) {
        this.mContext = context;
        // The caller's list is stored, not copied, so later changes to it show after
        // notifyDataSetChanged.
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        if (convertView == null) {
            // The layout's root must be a TextView, since the row is cast to one below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_text, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position));
        return convertView;
    }
}
