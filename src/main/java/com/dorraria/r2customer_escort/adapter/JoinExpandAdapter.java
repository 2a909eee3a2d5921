/*
 * Backs an expandable list where each group is one requested language with its needed, applied and
 * chosen counts, and each child is one candidate from that group's resume list. getGroupView and
 * getChildView bind bean fields to recycled views, blanking any field that is empty. Tapping a
 * child's radio button toggles its selection and updates the id list shared with the caller. The
 * tap reports the change through PersonCallBack and redraws, never raising the group's chosen
 * count past its needed count or lowering it from "0". Tapping the avatar opens
 * TranslatorPersonalDetailActivity for that candidate's user id.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.TranslatorPersonalDetailActivity;
import com.dorraria.r2customer_escort.bean.RecommondListInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.view.BackXCRoundRectImageView;

import java.util.ArrayList;

public class JoinExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<RecommondListInfo.DataBean.ResultBean> mDataList;
    /**
     * The constructor replaces this empty list with the caller's list, which is then changed in
     * place on every toggle, so the caller holds the same ids the callback receives.
     */
    private ArrayList<String> idLists = new ArrayList<>();
    /**
     * May be null; both call sites check it first, so the adapter also works with no listener. It
     * can be set directly or through setPersonCallBack.
     */
    public PersonCallBack mPersonCallBack;
    public interface PersonCallBack {
        /**
         * idList is the whole current selection, and userId and money are the toggled candidate's
         * id and price. isAdd is "1" after selecting and "0" after deselecting.
         */
        void PersonCallBack(ArrayList<String> idList, String userId, String money, String isAdd);
    }

    public JoinExpandAdapter(Context mContext,ArrayList<RecommondListInfo.DataBean.ResultBean> mDataList,ArrayList<String> idLists) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.idLists = idLists;
    }

    /**
     * Swaps in a new list reference without calling notifyDataSetChanged, so the caller has to
     * trigger the redraw.
     */
    public void setData(ArrayList<RecommondListInfo.DataBean.ResultBean> mDataList){
        this.mDataList = mDataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDataList.get(groupPosition).getAllResumeList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getAllResumeList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;

        // Headers are inflated from expandlist_group only when no view is recycled; the holder
        // keeps the name, the three count fields and the arrow.
        if (convertView==null){
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandlist_group,null);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }
        // The arrow follows isExpanded on every bind, since a recycled header may come from a
        // group in the other state.
        if(isExpanded){
            holder.arrow.setBackgroundResource(R.mipmap.icon_list_up);
        }else{
            holder.arrow.setBackgroundResource(R.mipmap.icon_list_down);
        }
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getLanguage())) {
            holder.tv_group_name.setText(mDataList.get(groupPosition).getLanguage());
        } else {
            holder.tv_group_name.setText("");
        }
        // Counts arrive as strings and are shown with Chinese prefixes: askNum "3" becomes "需3人",
        // acceptedNum "5" becomes "报名5人" and choiceNum "2" becomes "已选2人". Each empty value blanks
        // its field, so a recycled header shows no stale count.
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAskNum())) {
            holder.text1.setText("需" + mDataList.get(groupPosition).getAskNum() + "人");
        } else {
            holder.text1.setText("");
        }
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAcceptedNum())) {
            holder.text2.setText("报名" + mDataList.get(groupPosition).getAcceptedNum() + "人");
        } else {
            holder.text2.setText("");
        }
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getChoiceNum())) {
            holder.text3.setText("已选" + mDataList.get(groupPosition).getChoiceNum() + "人");
        } else {
            holder.text3.setText("");
        }
        return convertView;
    }

    class GroupHolder{
        public TextView tv_group_name;
        public TextView text1;
        public TextView text2;
        public TextView text3;
        public ImageView arrow;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View views, ViewGroup parent) {
        ChildHolder holder;
        // Inflates expandlist_item only when no view is recycled, and keeps its six child views in
        // a ChildHolder tag.
        if (views==null){
            holder = new ChildHolder();
            views = LayoutInflater.from(mContext).inflate(R.layout.expandlist_item,null);
            holder.iconImage = (BackXCRoundRectImageView) views.findViewById(R.id.icon_image);
            holder.numText = (TextView) views.findViewById(R.id.num_texts);
            holder.ageText = (TextView) views.findViewById(R.id.age_text);
            holder.moneyText = (TextView) views.findViewById(R.id.money_text);
            holder.selectImage = (RadioButton) views.findViewById(R.id.select_image);
            holder.iconSex = (ImageView) views.findViewById(R.id.sex_icon);
            views.setTag(holder);
        }else{
            holder = (ChildHolder) views.getTag();
        }

        // The age field holds a date string; DateUtil parses it, and getAge turns it into the
        // number shown before "岁".
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getAge())) {
            holder.ageText.setText(DateUtil.getAge(DateUtil.StringToDate(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getAge()))+"岁");
        } else {
            holder.ageText.setText("");
        }
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLogoimage())) {
            Glide.with(mContext).load(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getLogoimage()).into(holder.iconImage);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.icon_head).into(holder.iconImage);
        }
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUsernumber())) {
            holder.numText.setText(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUsernumber());
        } else {
            holder.numText.setText("");
        }

        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getSex())) {
            // Only "女" selects the female icon. Any other non-empty value gets the male icon, and
            // an empty value clears the image so a recycled row shows none.
            if ("女".equals(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getSex())) {
                holder.iconSex.setImageResource(R.mipmap.icon_female);
            } else {
                holder.iconSex.setImageResource(R.mipmap.icon_male);
            }
        } else {
            holder.iconSex.setImageDrawable(null);
        }
        // The price string goes through CommonUtil.formatMoney and is prefixed with "￥".
        if (!TextUtils.isEmpty(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getPrice())) {
            holder.moneyText.setText("￥" + CommonUtil.formatMoney(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getPrice()));
        } else {
            holder.moneyText.setText("");
        }
        // The radio state is reset from the bean on every bind, so the bean's selected flag, not
        // the recycled button, decides what is shown.
        if (mDataList.get(groupPosition).getAllResumeList().get(childPosition).isSelected()){
            holder.selectImage.setChecked(true);
        }else{
            holder.selectImage.setChecked(false);
        }
        // The listener is replaced on every bind and captures this call's positions, so a tap
        // always acts on the row currently shown.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting clears the flag, removes the first matching id from idLists and
                // calls back with "0" before lowering choiceNum. A callback that reads the group
                // bean therefore still sees the old chosen count, whereas on selecting the count
                // is raised before the callback.
                if (mDataList.get(groupPosition).getAllResumeList().get(childPosition).isSelected()){
                    mDataList.get(groupPosition).getAllResumeList().get(childPosition).setSelected(false);
                    idLists.remove(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getId());
                    if (mPersonCallBack != null){
                        mPersonCallBack.PersonCallBack(idLists,mDataList.get(groupPosition).getAllResumeList().get(childPosition).getId(),mDataList.get(groupPosition).getAllResumeList().get(childPosition).getPrice(),"0");
                    }
                    if(!"0".equals(mDataList.get(groupPosition).getChoiceNum())){
                        mDataList.get(groupPosition).setChoiceNum((Integer.valueOf(mDataList.get(groupPosition).getChoiceNum())-1)+"");
                    }

                }else{
                    // Selection is allowed only while the chosen count is below the needed count.
                    // Both are parsed with Integer.valueOf, which throws NumberFormatException on
                    // an empty or non-numeric string. Example: with askNum "2" and choiceNum "1",
                    // a tap makes choiceNum "2", marks the candidate, appends its id and reports
                    // "1". A tap on another candidate then shows the toast asking the user to
                    // deselect someone first.
                    if (Integer.valueOf(mDataList.get(groupPosition).getChoiceNum()) < Integer.valueOf(mDataList.get(groupPosition).getAskNum())){
                        mDataList.get(groupPosition).setChoiceNum((Integer.valueOf(mDataList.get(groupPosition).getChoiceNum())+1)+"");
                        mDataList.get(groupPosition).getAllResumeList().get(childPosition).setSelected(true);
                        idLists.add(mDataList.get(groupPosition).getAllResumeList().get(childPosition).getId());
                        if (mPersonCallBack != null){
                            mPersonCallBack.PersonCallBack(idLists,mDataList.get(groupPosition).getAllResumeList().get(childPosition).getId(),mDataList.get(groupPosition).getAllResumeList().get(childPosition).getPrice(),"1");
                        }
                    }else{
                        ToastUtils.showToast(mContext,"请取消其他译员再勾选");
                    }
                }
                // A RadioButton cannot uncheck itself when tapped, and a rejected tap still checks
                // it. Redrawing from the beans therefore sets every button to its stored state and
                // refreshes the header's chosen count.
                notifyDataSetChanged();
            }
        });

        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent intent1 = new Intent(mContext, TranslatorPersonalDetailActivity.class);
                Bundle b1 = new Bundle();
                b1.putString("userId",mDataList.get(groupPosition).getAllResumeList().get(childPosition).getUserid()+"");
                intent1.putExtras(b1);
                mContext.startActivity(intent1);
            }
        });


        return views;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;//如果要响应，需要改为true;
    }

    class ChildHolder{
        public BackXCRoundRectImageView iconImage;
        public TextView numText;
        public TextView ageText;
        public TextView moneyText;
        public RadioButton selectImage;
        public ImageView iconSex;
    }

    public void setPersonCallBack(PersonCallBack PersonCallBack){
            this.mPersonCallBack = PersonCallBack;
    }


    /**
     * Builds a plain black TextView, left-aligned and vertically centred, with 36 px left padding
     * and 10 px top and bottom padding; mkChildView differs only in its 5 px vertical padding.
     */
    private TextView mkGroupView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 10, 0, 10);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    private TextView mkChildView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 5, 0, 5);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

}
