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
 * An interpreter's certificates, one row each. flag names the page: "detailCertFlag" for the
 * interpreter card page (TranslatorDetailActivity), "detailFlag" for the personal detail page,
 * which shows the rows in the secondary text colour.
 */
public class DetailCertAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mDataList;
    private final String mFlag;

    public DetailCertAdapter(Context context, ArrayList<String> dataList, String flag) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mFlag = flag;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_text, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_detail_text);
        textView.setText(mDataList.get(position));
        textView.setTextColor(mContext.getResources().getColor("detailFlag".equals(mFlag)
                ? R.color.extra_detail_secondary_text : R.color.extra_detail_text));
        return convertView;
    }
}
