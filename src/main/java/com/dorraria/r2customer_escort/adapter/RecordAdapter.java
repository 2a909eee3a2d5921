/*
 * Binds a list of transaction records to rows showing a time, a description and a signed amount.
 * getView first clears each reused row's three texts, then fills them from the record. The
 * description is built from name, address and service type, or replaced by a fixed label for type
 * 1 and 2 records. The type also picks the amount's sign and colour, and the divider under the
 * last row is hidden.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.RecordListInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import java.util.ArrayList;

/**
 * 历史流水界面的 Adpater
 */
public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * setData swaps this reference only; the rows redraw when notifyDataSetChanged is called.
     */
    private ArrayList<RecordListInfo.DataBean.ResultBean.PageBean.DatasBean> mDatasList;
    private DataLoadingDialog mDataLoadingDialog;

    public RecordAdapter(Context mContext, ArrayList<RecordListInfo.DataBean.ResultBean.PageBean.DatasBean> mData) {
        this.mDatasList = mData;
        this.mContext = mContext;
        mDataLoadingDialog = new DataLoadingDialog(mContext);
    }

    public void setData(ArrayList<RecordListInfo.DataBean.ResultBean.PageBean.DatasBean> mlistdata) {
        this.mDatasList = mlistdata;
    }

    @Override
    public int getCount() {
        return mDatasList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_layout, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            holder.lineView = (ImageView) convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Cleared first because rows are reused; a field the record leaves empty would otherwise
        // show the previous record's value.
        holder.timeText.setText("");
        holder.contentText.setText("");
        holder.moneyText.setText("");
        if (!TextUtils.isEmpty(mDatasList.get(position).getConsumeTime())) {
            holder.timeText.setText(mDatasList.get(position).getConsumeTime());
        }

        // All three parts must be non-empty. For example, name A, address B and type C give
        // "A-B-C"; if any part is empty, the text stays cleared.
        if (!TextUtils.isEmpty(mDatasList.get(position).getImpowerName())
                && !TextUtils.isEmpty(mDatasList.get(position).getServiceType())
                && !TextUtils.isEmpty(mDatasList.get(position).getServiceAddress())) {
            holder.contentText.setText(mDatasList.get(position).getImpowerName() + "-" +
                    mDatasList.get(position).getServiceAddress() + "-" + mDatasList.get(position).getServiceType());
        }

        // The amount passes through CommonUtil.formatMoney. Type "0" gets a minus sign and dark
        // text; types "1" and "2" get a plus sign and the teal colour. Any other type leaves the
        // amount empty.
        if (!TextUtils.isEmpty(mDatasList.get(position).getCardMoney())) {
            //消费
            if ("0".equals(mDatasList.get(position).getType())) {
                holder.moneyText.setText("￥-" + CommonUtil.formatMoney(mDatasList.get(position).getCardMoney()));
                holder.moneyText.setTextColor(mContext.getResources().getColor(R.color.common_333333));
            }
            //充值、还款
            if ("1".equals(mDatasList.get(position).getType()) || "2".equals(mDatasList.get(position).getType())) {
                holder.moneyText.setText("￥+" + CommonUtil.formatMoney(mDatasList.get(position).getCardMoney()));
                holder.moneyText.setTextColor(mContext.getResources().getColor(R.color.common_00A699));
            }
        }

        // For types 1 and 2, the description is replaced by a fixed label, overriding any
        // name-address-type text set above.
        if ("1".equals(mDatasList.get(position).getType())) {
            holder.contentText.setText("充值");
        } else if ("2".equals(mDatasList.get(position).getType())) {
            holder.contentText.setText("还款");
        }

        // Only the last row hides its divider; the else branch makes it visible again on a reused
        // view.
        if (position == mDatasList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView timeText;
        private TextView contentText;
        private TextView moneyText;
        private ImageView lineView;
    }
}
