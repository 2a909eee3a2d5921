/*
 * Fills a grid with name-and-image cells from a category's detail list. The cell count is fixed,
 * and binding depends on a flag string given at construction. Flags "1", "2" and "3" each set the
 * item's name and load its big image through Glide.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.CategoryDetailInfo;

import java.util.ArrayList;

public class ServiceAdapter extends BaseAdapter {
    /**
     * Set once in the constructor. With any value other than "1", "2" or "3", no cell is bound,
     * and reused cells keep their old content.
     */
    private String mFlag;
    private Context mcontext;
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> mlistdata;

    public ServiceAdapter(Context context, ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> list, String flag) {
        this.mcontext = context;
        this.mlistdata = list;
        mFlag = flag;
    }

    public void setData(ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> mlistdata) {
        this.mlistdata = mlistdata;
    }

    @Override
    public int getCount() {
        // Always five cells, whatever the list size. getView reads mlistdata at positions 0 to 4,
        // so the list must hold at least five entries.
        return 5;
    }

    @Override
    public Object getItem(int positon) {
        return positon;
    }

    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(int positon, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mcontext).inflate(R.layout.common_griditem_layout, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) view.findViewById(R.id.image);
            holder.mTextView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry is skipped, leaving the cell empty or, if the view is reused, showing what
        // it showed before.
        CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean datas = mlistdata.get(positon);
        if (datas != null) {
            // The three branches bind the same fields in the same way; the flag only decides
            // whether any binding happens.
            if ("1".equals(mFlag)) {
                holder.mTextView.setText(mlistdata.get(positon).getName());
                Glide.with(mcontext).load(mlistdata.get(positon).getBigimage()).into(holder.mImageView);
            }
            if ("2".equals(mFlag)) {
                holder.mTextView.setText(mlistdata.get(positon).getName());
                Glide.with(mcontext).load(mlistdata.get(positon).getBigimage()).into(holder.mImageView);
            }
            if("3".equals(mFlag)){
                holder.mTextView.setText(mlistdata.get(positon).getName());
                Glide.with(mcontext).load(mlistdata.get(positon).getBigimage()).into(holder.mImageView);
            }
        }

        return view;
    }

    class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
    }
}
