/*
 * Lists strings in a single text column. The flag passed to the constructor sets the alignment:
 * "key" right-aligns the text, and any other value left-aligns it.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;

public class CostDetailAdapter extends BaseAdapter{

	private String flag = "";
	private Context mContext;
	private ArrayList<String> mDataLists;
	private ArrayList<String> mDataValueLists;

	/**
	 * Only the key list is stored here, so getCount and getView use mList until setData replaces
	 * it.
	 */
	public CostDetailAdapter(Context context,ArrayList<String> mList,String flag){
		this.flag = flag;
		this.mContext = context;
		this.mDataLists = mList;
	}
	/**
	 * Replaces both lists. Only mList is read when rows are drawn, and the caller must still
	 * notify the adapter.
	 */
	public void setData(ArrayList<String> mList, ArrayList<String> mValueList){
		this.mDataLists = mList;
		this.mDataValueLists = mValueList;
	}

	@Override
	public int getCount() {
		return mDataLists.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;

		if(null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cost_detail_layout,null);
			holder.keyText = (TextView)view.findViewById(R.id.key_text);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}

		// Gravity is set on every bind, not only on inflation, so a recycled view never keeps
		// another alignment.
		if("key".equals(flag)){
			holder.keyText.setGravity(Gravity.RIGHT);
		}else{
			holder.keyText.setGravity(Gravity.LEFT);
		}

		holder.keyText.setText(mDataLists.get(i));

		return view;
	}
	public class ViewHolder{
		private TextView keyText;
	}
}
