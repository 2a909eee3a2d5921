/*
 * Binds interpreter profile records to list rows, filling avatar, language, specialty, age,
 * country, gender icon, an overseas-experience badge, a summary line and a row of industry tags.
 * Rows reuse their views through a ViewHolder stored in the view tag. setData swaps the backing
 * list without notifying, so the caller triggers the refresh. Each optional text field is written
 * only when its value is non-null, while the badge and the tag row are shown or hidden on every
 * bind.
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
import com.hhl.library.FlowTagLayout_Show;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HomeInterpreterAdapter extends BaseAdapter {
    private ArrayList<HomeInterpreterBean.Datas> mlistdata;
    private Context mcontext;

    /**
     * Replaced with a new adapter on each bind that has tags, so it refers only to the row bound
     * most recently.
     */
    private TagAdapter_show<String> mMobileTagAdapter;

    public HomeInterpreterAdapter(Context context, ArrayList<HomeInterpreterBean.Datas> mlistData) {
        this.mcontext = context;
        this.mlistdata = mlistData;
    }


    /**
     * Replaces the list reference only; notifyDataSetChanged must follow for the view to show the
     * new records.
     */
    public void setData(ArrayList<HomeInterpreterBean.Datas> list) {
        this.mlistdata = list;
    }

    @Override
    public int getCount() {
        return mlistdata.size();
    }

    /**
     * Returns the record itself, not just its position.
     */
    @Override
    public Object getItem(int i) {
        return mlistdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mcontext).inflate(R.layout.item_home, null);
            holder.xc_head = (ImageView) view.findViewById(R.id.xc_head);
            holder.tv_language = (TextView) view.findViewById(R.id.tv_language);
            holder.tv_professional = (TextView) view.findViewById(R.id.tv_professional);
            holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);

            holder.tv_jingli = (TextView) view.findViewById(R.id.tv_jingli);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);

            holder.tag = (FlowTagLayout_Show) view.findViewById(R.id.mobile_flow_layout);

            view.setTag(holder);
            // Scaling runs once when the row is inflated; reused rows keep their scaled sizes.
            AutoUtils.autoSize(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HomeInterpreterBean.Datas datas = mlistdata.get(position);


        // The avatar loads only when the logo string contains "http". Otherwise the image view is
        // cleared.
        if (datas.getLogoimage() != null && datas.getLogoimage().contains("http")) {
            Glide.with(mcontext).load(datas.getLogoimage()).into(holder.xc_head);//显示头像
        } else {
            // Loading a null model with a placeholder makes Glide show the default head icon in
            // place of any avatar left from a reused row.
            Glide.with(mcontext).load((String) null).placeholder(R.mipmap.icon_head).into(holder.xc_head);
        }


        if (datas.getLanguage() != null) {
            holder.tv_language.setText(datas.getLanguage());
        }

        if (datas.getEducation1() != null) {
            holder.tv_professional.setText(datas.getEducation1());
        }

        // Age is derived from the stored date string through DateUtil. Any failure is printed and
        // the age text is cleared.
        if (datas.getAge() != null) {
            try {
                // The stored date string is parsed by DateUtil.StringToDate, turned into a whole
                // age by DateUtil.getAge, and shown followed by the age unit character.
                holder.tv_age.setText(DateUtil.getAge(DateUtil.StringToDate(datas.getAge())) + "岁");
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_age.setText("");
            }
        }

        if (datas.getCountry() != null) {
            holder.tv_address.setText(datas.getCountry());
        }
        if (datas.getSex() != null) {
            // Only the exact female value picks the female icon; any other non-null value shows
            // the male icon.
            if (datas.getSex().equals("女")) {
                holder.iv_sex.setImageResource(R.mipmap.icon_female);
            } else {
                holder.iv_sex.setImageResource(R.mipmap.icon_male);
            }
        }

        // The badge appears only when the value equals the "has" marker, and its text is that
        // marker followed by the overseas-experience phrase.
        if (datas.getOthercountry() != null && datas.getOthercountry().equals("有")) {
            holder.tv_jingli.setVisibility(View.VISIBLE);
            holder.tv_jingli.setText(datas.getOthercountry() + "海外经历");
        } else {
            holder.tv_jingli.setVisibility(View.GONE);
        }

        //翻译年限与项目服务次数
        holder.tv_info.setText(datas.getWorkyears() + "年翻译经验，参与项目服务" + datas.getServicetime() + "次");


        // Hidden first so a reused row that had tags shows none when this record has no
        // industries.
        holder.tag.setVisibility(View.GONE);
        if (datas.getUserindestry() != null) {

            if (datas.getUserindestry().size() > 0) {
                holder.tag.setVisibility(View.VISIBLE);
                // Focus and clicks are turned off so the tag layout does not take taps away from
                // the list row.
                holder.tag.setFocusable(false);
                holder.tag.setClickable(false);
                holder.tag.dispatchSetSelected(false);
                mMobileTagAdapter = new TagAdapter_show<String>(mcontext);
                holder.tag.setTagCheckedMode(2);
                holder.tag.setAdapter(mMobileTagAdapter);

                // Each industry entry is cast to Userindestry and reduced to its getHangye string
                // before being handed to the tag adapter.
                ArrayList<String> oneAllLists = new ArrayList<>();

                for (int i = 0; i < datas.getUserindestry().size(); i++) {
                    oneAllLists.add(((HomeInterpreterBean.Userindestry) datas.getUserindestry().get(i)).getHangye());
                }
                mMobileTagAdapter.onlyAddAll(oneAllLists);
            }
        }


        return view;
    }

    public class ViewHolder {
        public ImageView xc_head;  //头像
        public TextView tv_language; //语种
        public TextView tv_professional;//专业
        public TextView tv_age;//年龄
        public TextView tv_address;//地区
        public TextView tv_jingli;//经历
        public TextView tv_info;//翻译年限与项目服务次数
        public ImageView iv_sex;//性别

        public FlowTagLayout_Show tag;
    }
}
