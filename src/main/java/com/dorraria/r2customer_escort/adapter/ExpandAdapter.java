/*
 * Drives a two-level expandable list. Each group is a language entry showing how many people are
 * needed, how many signed up and how many are chosen. Each group's children come from its
 * getAllResumeList and show an avatar loaded with Glide, a number and a language. Tapping a child
 * opens TranslatorPersonalDetailActivity with that child's userid under "userId". The group list
 * is held by reference, and setData only swaps that reference.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.bean.RecommondListInfo;
import com.dorraria.r2customer_escort.view.BackXCRoundRectImageView;

import java.util.ArrayList;

public class ExpandAdapter extends BaseExpandableListAdapter{

	private Context mContext;
	private ArrayList<RecommondListInfo.DataBean.ResultBean> mDataList;

	public ExpandAdapter(Context context,ArrayList<RecommondListInfo.DataBean.ResultBean> mList){
		mContext = context;
		mDataList = mList;
	}

	public void setData(ArrayList<RecommondListInfo.DataBean.ResultBean> mList){
		// Swaps the reference only. The caller must call notifyDataSetChanged so the list re-reads
		// group and child counts.
		mDataList = mList;
	}
	@Override
	public int getGroupCount() {
		return mDataList.size();
	}

	@Override
	public int getChildrenCount(int i) {
		// The child count is the size of the group's resume list, which has to be non-null for
		// every group.
		return mDataList.get(i).getAllResumeList().size();
	}

	@Override
	public Object getGroup(int i) {
		return mDataList.get(i);
	}

	@Override
	public Object getChild(int i, int i1) {
		return mDataList.get(i).getAllResumeList().size();
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	/**
	 * Ids are plain positions (getGroupId returns i, getChildId returns i1). They stay stable only
	 * while the data is not reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {

		GroupHolder holder = null;
		if (view == null) {
			holder = new GroupHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_expandablelistview_parent, null);
			holder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
			holder.text1 = (TextView) view.findViewById(R.id.text1);
			holder.text2 = (TextView) view.findViewById(R.id.text2);
			holder.text3 = (TextView) view.findViewById(R.id.text3);

			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}

		// Counts are shown with fixed labels. For example, askNum "3", acceptedNum "5" and
		// choiceNum "2" produce "需3人", "报名5人" and "已选2人". Empty values leave the view's previous
		// text.
		if (!TextUtils.isEmpty(mDataList.get(i).getLanguage())) {
			holder.tv_group_name.setText(mDataList.get(i).getLanguage());
		}

		if (!TextUtils.isEmpty(mDataList.get(i).getAskNum())){
			holder.text1.setText("需"+mDataList.get(i).getAskNum()+"人");
		}
		if (!TextUtils.isEmpty(mDataList.get(i).getAcceptedNum())){
			holder.text2.setText("报名"+mDataList.get(i).getAcceptedNum()+"人");
		}
		if (!TextUtils.isEmpty(mDataList.get(i).getChoiceNum())){
			holder.text3.setText("已选"+mDataList.get(i).getChoiceNum()+"人");
		}
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

		final ChildHolder childHolder;
		if (view == null) {
			childHolder = new ChildHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_expandablelistview_child, null);
			childHolder.iconImage = (BackXCRoundRectImageView) view.findViewById(R.id.icon_image);
			childHolder.numText = (TextView)view.findViewById(R.id.num_texts);
			childHolder.ageText = (TextView) view.findViewById(R.id.age_text);
			childHolder.moneyText = (TextView)view.findViewById(R.id.money_text);
			view.setTag(childHolder);
		}else{
			childHolder = (ChildHolder) view.getTag();
		}

		// Each field is set only when non-empty, so a recycled child view can keep an earlier
		// child's avatar or text.
		if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLogoimage())){
			Glide.with(mContext).load(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLogoimage()).into(childHolder.iconImage);
		}
		if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUsernumber())){
			childHolder.numText.setText(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUsernumber());
		}
		if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLanguage())){
			// The child's language is written into moneyText.
			childHolder.moneyText.setText(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLanguage());
		}
		// A fresh listener is attached to the whole row on each bind so the captured group and
		// child positions match this child.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDataList != null && mDataList.size() > 0){
					Intent intent2 = new Intent(mContext,TranslatorPersonalDetailActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("userId",mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUserid());
					intent2.putExtras(bundle2);
					mContext.startActivity(intent2);
				}
			}
		});

		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		// Children must be selectable for the row's click listener to fire inside an
		// ExpandableListView.
		return true;
	}

	class GroupHolder{
		public TextView tv_group_name;
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public ImageView arrow;
	}

	class ChildHolder{
		public BackXCRoundRectImageView iconImage;
		public TextView numText;
		public TextView ageText;
		public TextView moneyText;
		public ImageView iconSex;
		public RadioButton selectImage;
	}
}
