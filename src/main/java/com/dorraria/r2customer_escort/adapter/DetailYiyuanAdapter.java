/*
 * Shows a list of users as rows holding a number, a language and an avatar loaded through
 * Universal Image Loader. Tapping a row opens TranslatorPersonalDetailActivity and passes that
 * user's id as the String extra "userId". The list is kept by reference and never copied or
 * changed here.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.bean.BookingDetailsBean;
import com.dorraria.r2customer_escort.util.Options;

import java.util.ArrayList;

public class DetailYiyuanAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<BookingDetailsBean.Userlist> mDataList;

	public DetailYiyuanAdapter(Context context,ArrayList<BookingDetailsBean.Userlist> mList){
		this.mDataList = mList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position rather than the Userlist entry.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;

		if(null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_detail_yiyuan, null);
			holder.numText = (TextView) view.findViewById(R.id.tv_no);
			holder.languageText = (TextView) view.findViewById(R.id.tv_language);
			holder.headImageView = (ImageView) view.findViewById(R.id.iv_head);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Each field is written only when its value is non-empty. On a recycled view, an empty
		// value leaves the text or image from the row shown there before.
		if (mDataList != null){
			if(!TextUtils.isEmpty(mDataList.get(i).getLanguage())){
				holder.languageText.setText(mDataList.get(i).getLanguage());
			}
			if(!TextUtils.isEmpty(mDataList.get(i).getUsernumber())){
				holder.numText.setText(mDataList.get(i).getUsernumber());
			}
			if (!TextUtils.isEmpty(mDataList.get(i).getLogoimage())){
				// Images load asynchronously with the shared list options from Options.
				ImageLoader.getInstance().displayImage(mDataList.get(i).getLogoimage(),holder.headImageView, Options.getListOptions());
			}
		}
		// The listener is attached again on each bind so the final position i it captures belongs
		// to this row.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The size check guards the click when the list has been emptied since the row was
				// bound.
				if (mDataList != null && mDataList.size() > 0){
					Intent intent2 = new Intent(mContext,TranslatorPersonalDetailActivity.class);
					Bundle bundle2 = new Bundle();
					// Joining with an empty string turns the id into a String, whatever type
					// getUserid returns, because the Bundle key is read as a String.
					bundle2.putString("userId",""+mDataList.get(i).getUserid());
					intent2.putExtras(bundle2);
					mContext.startActivity(intent2);
				}
			}
		});

		return view;
	}
	public class ViewHolder{
		private TextView numText;
		private TextView languageText;
		private ImageView headImageView;
		private LinearLayout itemLayout;
	}
}
