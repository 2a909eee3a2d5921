package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;

/**
 * An interpreter's certificates, one row each. flag names the page: "detailCertFlag" for the
 * interpreter card page (TranslatorDetailActivity), "detailFlag" for the personal detail page,
 * which shows the rows in the secondary text colour.
 */
public class DetailCertAdapter extends DetailsSchAdapter {

    private final String mFlag;

    public DetailCertAdapter(Context context, ArrayList<String> dataList, String flag) {
        super(context, dataList);
        this.mFlag = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(textView.getResources().getColor("detailFlag".equals(mFlag)
                ? R.color.common_666666 : R.color.common_333333));
        return textView;
    }
}
