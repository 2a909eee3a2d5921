/*
 * Turns a list of red-packet entries into list rows, each showing the amount, the usage condition,
 * the name and a validity period built from millisecond timestamps. The flag given at construction
 * picks the layout: 0 gives the home layout and any other value gives the second one. Only flag 1
 * also styles rows by state. Rows are recycled through a ViewHolder kept as the view's tag, so
 * each bind must overwrite any field that could still show a previous row's values.
 */
package com.dorraria.r2customer_escort.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;

import java.util.ArrayList;

public class MyRedPacketAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<RedPacketInfo.DataBean.ResultBean> mList;
	/**
	 * 0 selects the home layout, 1 adds state-based styling, and any other value uses the second
	 * layout and only hides the badge icon.
	 */
	private int flag;
	public MyRedPacketAdapter(Context context,ArrayList<RedPacketInfo.DataBean.ResultBean> mList,int flag) {
		this.mList=mList;
		this.mContext=context;
		this.flag=flag;
	}
	/**
	 * Swaps the list reference without copying it or calling notifyDataSetChanged, so the caller
	 * must notify for rows to refresh.
	 */
	public void setData(ArrayList<RedPacketInfo.DataBean.ResultBean> mlistdata){
		mList=mlistdata;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position itself rather than the bean, so callers must not cast the result to
	 * ResultBean.
	 */
	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// A new row inflates with a null parent and looks up its seven child views once; recycled
		// rows reuse them from the tag.
		if (view == null) {
			holder=new ViewHolder();
			if (flag==0) {
				view= LayoutInflater.from(mContext).inflate(R.layout.item_red_packet_layout_home,null);
			}else{
				view= LayoutInflater.from(mContext).inflate(R.layout.item_red_packet_layout,null);
			}
			holder.moneyText1=(TextView) view.findViewById(R.id.money_text1);
			holder.moneyText2=(TextView) view.findViewById(R.id.money_text2);
			holder.moneyFlagText=(TextView) view.findViewById(R.id.money_flag);
			holder.timeText=(TextView) view.findViewById(R.id.item_time_text);
			holder.iconImage=(ImageView) view.findViewById(R.id.icon_image);
			holder.redBgImage=(ImageView) view.findViewById(R.id.red_bg);
			holder.lineImage=(ImageView) view.findViewById(R.id.line_red);
			view.setTag(holder);
		}else{
			holder= (ViewHolder) view.getTag();
		}
		if (mList!=null&&mList.get(i)!=null){
			if (mList.get(i).getRedpackAmount() != null ) {
				holder.moneyText1.setText("￥" + mList.get(i).getRedpackAmount());
			}
		}

		// Cleared first so that a recycled row shows no old condition when the type is not "1" or
		// "2", or when the quota is empty.
		holder.moneyText2.setText("");
		if (mList!=null&&mList.get(i)!=null&&mList.get(i).getRedpackType()!=null) {
			// Type "2" has no threshold. Type "1" shows the order quota, e.g. quota "100" gives
			// "满100可用". Other types show no text.
			if ("2".equals(mList.get(i).getRedpackType())) {//无门槛
				holder.moneyText2.setText("无使用门槛");
			}else if("1".equals(mList.get(i).getRedpackType())){
				if (mList.get(i).getOrderQuota() != null && !"".equals(mList.get(i).getOrderQuota())){
					holder.moneyText2.setText("满" + mList.get(i).getOrderQuota() + "可用");
				}

			}
		}
		if (!TextUtils.isEmpty(mList.get(i).getRedpackName())) {
			holder.moneyFlagText.setText(mList.get(i).getRedpackName());
		}
		// Both times are millisecond strings parsed with Long.valueOf, so non-numeric text throws
		// NumberFormatException. The start and the current time are compared as strings formatted
		// by CommonUtil.transformToDatas. For start S and end E, a match gives "有效期至E" and
		// anything else gives "有效期S至E".
		if (!TextUtils.isEmpty(mList.get(i).getRedpackValidStarttime())&&!TextUtils.isEmpty(mList.get(i).getRedpackValidEndtime())) {
				if (CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidStarttime())).equals(CommonUtil.transformToDatas(System.currentTimeMillis()))) {
					holder.timeText.setText("有效期至" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
				} else {
					holder.timeText.setText("有效期" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidStarttime()))
							+ "至" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
				}
		}
		// With an end time but no start time, the label is "有效期至" plus the end date.
		if (TextUtils.isEmpty(mList.get(i).getRedpackValidStarttime())&&!TextUtils.isEmpty(mList.get(i).getRedpackValidEndtime())){
			holder.timeText.setText("有效期至"+ CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
		}
		// State "1" uses the effective background and red line, colours the amount and name with
		// common_f23030, and shows no badge. States "2" and "3" show the used and expired badges
		// with grey artwork and text. Any other state, or an empty one, gets the grey look without
		// a badge. Every branch sets all styled views, so recycled rows are fully restyled.
		if (flag==1){
				if (!TextUtils.isEmpty(mList.get(i).getRedpackState())) {
					if ("1".equals(mList.get(i).getRedpackState())){
						holder.iconImage.setVisibility(View.GONE);
						holder.redBgImage.setImageResource(R.mipmap.img_red_effective);
						holder.lineImage.setImageResource(R.mipmap.line_red);
						holder.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_f23030));
						holder.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_666666));
						holder.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_f23030));
						holder.timeText.setTextColor(mContext.getResources().getColor(R.color.common_666666));
					}else if("2".equals(mList.get(i).getRedpackState())){
						holder.iconImage.setVisibility(View.VISIBLE);
						holder.iconImage.setImageResource(R.mipmap.img_used);
						holder.redBgImage.setImageResource(R.mipmap.img_invite_used);
						holder.lineImage.setImageResource(R.mipmap.line_gray);
						holder.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.timeText.setTextColor(mContext.getResources().getColor(R.color.common_999999));									}else if("3".equals(mList.get(i).getRedpackState())){
						holder.iconImage.setVisibility(View.VISIBLE);
						holder.iconImage.setImageResource(R.mipmap.img_expired);
						holder.redBgImage.setImageResource(R.mipmap.img_invite_used);
						holder.lineImage.setImageResource(R.mipmap.line_gray);
						holder.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.timeText.setTextColor(mContext.getResources().getColor(R.color.common_999999));								}else{
						holder.iconImage.setVisibility(View.GONE);
						holder.redBgImage.setImageResource(R.mipmap.img_invite_used);
						holder.lineImage.setImageResource(R.mipmap.line_gray);
						holder.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
						holder.timeText.setTextColor(mContext.getResources().getColor(R.color.common_999999));					}
				}else{
					holder.iconImage.setVisibility(View.GONE);
					holder.redBgImage.setImageResource(R.mipmap.img_invite_used);
					holder.lineImage.setImageResource(R.mipmap.line_gray);
					holder.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_999999));
					holder.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_999999));
					holder.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
					holder.timeText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
				}

		}else {
			holder.iconImage.setVisibility(View.GONE);
		}

		return view;
	}
	/**
	 * Caches the child views of one inflated row so that rebinding skips findViewById.
	 */
	public class ViewHolder{
		private TextView moneyText1;
		private TextView moneyText2;
		private TextView moneyFlagText;
		private TextView timeText;
		private ImageView iconImage;
		private ImageView redBgImage;
		private ImageView lineImage;
	}
}
