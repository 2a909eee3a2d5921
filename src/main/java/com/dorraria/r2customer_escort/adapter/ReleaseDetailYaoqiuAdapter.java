/*
 * Shows requirement entries, each a "language,count" string, as a language label and a count
 * prefixed with x. Each string is split on its commas when its row is bound.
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

public class ReleaseDetailYaoqiuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference with no setter, so the rows change only through changes to the caller's
     * list.
     */
    private ArrayList<String> datasList;

    public ReleaseDetailYaoqiuAdapter(Context mContext, ArrayList<String> datasList) {
        this.datasList = datasList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_yaoqiu_layout, parent, false);
            holderView = new ViewHolder();
            holderView.languageText = (TextView) convertView.findViewById(R.id.item_language_text);
            holderView.numText = (TextView) convertView.findViewById(R.id.person_num_text);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }
        // 每项格式为 "语言,人数"
        if (datasList.get(position) != null && !"".equals(datasList.get(position))) {
            if (datasList.get(position).contains(",")) {
                holderView.languageText.setText(datasList.get(position).split(",")[0]);
                holderView.numText.setText("x" + datasList.get(position).split(",")[1]);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView languageText;
        TextView numText;
    }
}
