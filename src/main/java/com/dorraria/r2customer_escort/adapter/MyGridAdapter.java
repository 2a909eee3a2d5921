/*
 * Grid adapter whose cell count is the size of the HomeInterpreterBean.Datas list passed to the
 * constructor. getView inflates layout_grid_item only for a new cell and keeps its text and image
 * views in a ViewHolder tag for reuse.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;

import java.util.ArrayList;

public class MyGridAdapter extends BaseAdapter {
	private ArrayList<HomeInterpreterBean.Datas> mDatasList;
	private Context mContext;
	public String[] img_text = { "转账", "余额宝", "手机充值", "信用卡还款", "淘宝电影",
			"彩票", "当面付", "亲密付", "机票" };
	public MyGridAdapter(Context context, ArrayList<HomeInterpreterBean.Datas> mData) {
		mContext = context;
		mDatasList = mData;
	}

	@Override
	public int getCount() {	
		return mDatasList.size();
	}

	@Override
	public Object getItem(int position) {	
		// Returns the position itself rather than the list element at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled cell reuses the holder from its tag; only a new cell is inflated and searched
		// with findViewById.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_item, null);
			viewHolder.tv = (TextView) view.findViewById(R.id.tv_item);
			viewHolder.iv = (ImageView) view.findViewById(R.id.iv_item);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		return view;
	}

	public class ViewHolder {
		TextView tv;
		ImageView iv;
	}
	
}
