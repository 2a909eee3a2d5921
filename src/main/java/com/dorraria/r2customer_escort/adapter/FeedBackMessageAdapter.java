/*
 * Shows a feedback conversation whose bubble side depends only on position parity. Even positions
 * use the right-side layout with the customer avatar, and odd positions use the left-side layout
 * with no avatar loaded. The message time is parsed as epoch milliseconds and formatted through
 * DateUtil. setList supplies both the messages and the avatar URL used for every right-side row.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.FeedBackMessageBean;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.view.BackXCRoundRectImageView;

import java.util.ArrayList;

public class FeedBackMessageAdapter extends BaseAdapter {

	private ArrayList<FeedBackMessageBean.List1> list;
	private Context mcontext;
	private String logoimage;

	public FeedBackMessageAdapter(Context context, ArrayList<FeedBackMessageBean.List1> list) {
		this.list = list;
		this.mcontext = context;
	}

	/**
	 * Replaces the messages and the avatar URL together. The caller must notify the adapter
	 * afterwards.
	 */
	public void setList(ArrayList<FeedBackMessageBean.List1> list, String logoimage) {
		this.list = list;
		this.logoimage = logoimage;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Parity decides the side: positions 0, 2 and 4 draw as customer messages, and 1, 3 and 5
		// as system messages.
		return position % 2;
	}


	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		switch (getItemViewType(i)) {

			case 0:
				CustomerViewHolder customerholder;

				if (view == null) {
					view = LayoutInflater.from(mcontext).inflate(R.layout.item_message_right,null);
					customerholder = new CustomerViewHolder();
					customerholder.icon_head = (BackXCRoundRectImageView) view.findViewById(R.id.xc_head);
					customerholder.tv = (TextView) view.findViewById(R.id.tv_message);
					customerholder.tv_time= (TextView) view.findViewById(R.id.tv_time);
					view.setTag(customerholder);
				} else {
					customerholder = (CustomerViewHolder) view.getTag();
				}

				customerholder.tv.setText(list.get(i).getMessage());
				// The same avatar URL is used for every customer row, and R.mipmap.icon_head is
				// shown while loading or when loading fails.
				Glide.with(mcontext).load(logoimage).placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(customerholder.icon_head);
				Log.e("----",logoimage+"--");
				// getTime must hold a numeric string, since Long.parseLong throws
				// NumberFormatException on anything else.
				customerholder.tv_time.setText(DateUtil.formatData(Long.parseLong(list.get(i).getTime())));

				break;

			case 1:
				SystemViewHolder systemholder;

				if (view == null) {
					view = LayoutInflater.from(mcontext).inflate(R.layout.item_message_left, null);
					systemholder = new SystemViewHolder();
					systemholder.icon_head = (BackXCRoundRectImageView) view.findViewById(R.id.xc_head);
					systemholder.tv =(TextView)  view.findViewById(R.id.tv_message);
					systemholder.tv_time= (TextView) view.findViewById(R.id.tv_time);
					view.setTag(systemholder);
				} else {
					systemholder  = (SystemViewHolder) view.getTag();
				}
				systemholder.tv.setText(list.get(i).getMessage());
				// Same time rule as the customer branch. No avatar is loaded here, so the layout's
				// own image is left as it is.
				systemholder.tv_time.setText(DateUtil.formatData(Long.parseLong(list.get(i).getTime())));

				break;
		}

		return view;
	}

	class CustomerViewHolder {
		public BackXCRoundRectImageView icon_head;
		public TextView tv;
		public TextView tv_time;
	}

	class SystemViewHolder {
		public BackXCRoundRectImageView icon_head;
		public TextView tv;
		public TextView tv_time;
	}

}
