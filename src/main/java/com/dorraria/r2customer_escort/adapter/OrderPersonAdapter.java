/*
 * Builds order rows that summarise translators in one of two modes fixed by isBefore at
 * construction. With isBefore true, rows come from mDatas: each shows its language and one to
 * three circular avatars, or a nested GridView fed by OrderHeadImageAdapter when there are more
 * than three translators or no list. With isBefore false, rows come from mDataLists strings of the
 * form "language,count" and show a prefixed language label and an "x"-count. getCount sizes the
 * list that matches the flag, so that list must be non-null.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.AllOrderInfo;
import com.dorraria.r2customer_escort.widget.NewCircleImageView;

import java.util.ArrayList;

public class OrderPersonAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced with a new adapter each time a row needs the grid, so it refers only to the last
     * grid that was bound.
     */
    private OrderHeadImageAdapter mOrderHeadImageAdapter;
    /**
     * Chooses both the list that getCount sizes and the branch getView binds from.
     */
    private  boolean isBefore =false;
    /**
     * Each entry is split on a comma: the first field is the language, the second is the count
     * shown after "x".
     */
    private  ArrayList<String> mDataLists;
    private ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean.UserResumelistBean> mDatas;
    /**
     * Reassigned for each row that needs the grid, so an adapter created for an earlier row keeps
     * its own list.
     */
    private ArrayList<String> mImageLists = new ArrayList<>();
    private LayoutInflater mInflater;
    private String id ;

    public OrderPersonAdapter(Context context, boolean isBefore, ArrayList<String> mDataLists
    ,ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean.UserResumelistBean> mDataList) {
        this.mContext = context;
        this.isBefore = isBefore;
        this.mDataLists = mDataLists;
        mInflater = LayoutInflater.from(context);
        mDatas = mDataList;
    }


    @Override
    public int getCount() {

        // Example: with isBefore false and three strings in mDataLists, the list shows three rows
        // whatever mDatas holds.
        return isBefore ? mDatas.size() : mDataLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an entry of either list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_person_order, null);
            holder = new ViewHolder();
            holder.languageText = (TextView) convertView.findViewById(R.id.item_language_text);
            holder.itemImage1 = (NewCircleImageView) convertView.findViewById(R.id.item_language_image1);
            holder.itemImage2 = (NewCircleImageView) convertView.findViewById(R.id.item_language_image2);
            holder.itemImage3 = (NewCircleImageView) convertView.findViewById(R.id.item_language_image3);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            holder.personNumText = (TextView) convertView.findViewById(R.id.person_num_text);
            holder.imageGridView = (GridView) convertView.findViewById(R.id.image_gridview);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Avatar mode: visibility of the grid and of the three single images depends on how many
        // translators the row has.
        if (isBefore){

            if (mDatas != null) {

                // An empty language leaves the text view as it was, so a recycled row keeps its
                // previous label.
                if (!TextUtils.isEmpty(mDatas.get(position).getLanguage())) {
                    holder.languageText.setText(mDatas.get(position).getLanguage());
                }
                // With no translator list, the grid is shown with an empty adapter and the single
                // images keep whatever visibility they had.
                if (mDatas.get(position).getUserlist() == null) {

                    holder.imageGridView.setVisibility(View.VISIBLE);
                    mOrderHeadImageAdapter = new OrderHeadImageAdapter(mContext,new ArrayList<String>());
                    holder.imageGridView.setAdapter(mOrderHeadImageAdapter);
                    mOrderHeadImageAdapter.notifyDataSetChanged();

                } else {

                    // The sizes 1, 2 and 3 are tested separately; each shows exactly that many
                    // single images and hides the grid, while an empty list matches none of them.
                    if (mDatas.get(position).getUserlist().size() == 1) {
                        holder.imageGridView.setVisibility(View.GONE);
                        holder.itemImage1.setVisibility(View.VISIBLE);
                        holder.itemImage2.setVisibility(View.GONE);
                        holder.itemImage3.setVisibility(View.GONE);

                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(0).getLogoimage()).into(holder.itemImage1);
                    }

                    if (mDatas.get(position).getUserlist().size() == 2) {
                        holder.imageGridView.setVisibility(View.GONE);
                        holder.itemImage1.setVisibility(View.VISIBLE);
                        holder.itemImage2.setVisibility(View.VISIBLE);
                        holder.itemImage3.setVisibility(View.GONE);

                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(0).getLogoimage()).into(holder.itemImage1);
                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(1).getLogoimage()).into(holder.itemImage2);
                    }

                    if (mDatas.get(position).getUserlist().size() == 3) {
                        holder.imageGridView.setVisibility(View.GONE);
                        holder.itemImage1.setVisibility(View.VISIBLE);
                        holder.itemImage2.setVisibility(View.VISIBLE);
                        holder.itemImage3.setVisibility(View.VISIBLE);

                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(0).getLogoimage()).into(holder.itemImage1);
                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(1).getLogoimage()).into(holder.itemImage2);
                        Glide.with(mContext).load(mDatas.get(position).getUserlist().get(2).getLogoimage()).into(holder.itemImage3);

                    }

                    // Above three, the single images are hidden and every avatar goes into the
                    // grid, which wraps them into as many cells as needed.
                    if (mDatas.get(position).getUserlist().size() > 3) {

                        holder.imageGridView.setVisibility(View.VISIBLE);
                        holder.itemImage1.setVisibility(View.GONE);
                        holder.itemImage2.setVisibility(View.GONE);
                        holder.itemImage3.setVisibility(View.GONE);
                        holder.personNumText.setVisibility(View.GONE);
                        // A new list is made first so it holds only this row's avatars. For
                        // example, five translators give five URLs.
                        mImageLists = new ArrayList<>();
                        // Example: five translators add five logo URLs here, in list order.
                        for (int z = 0 ; z < mDatas.get(position).getUserlist().size() ; z++) {
                            mImageLists.add(mDatas.get(position).getUserlist().get(z).getLogoimage());
                        }

                        mOrderHeadImageAdapter = new OrderHeadImageAdapter(mContext,mImageLists);
                        holder.imageGridView.setAdapter(mOrderHeadImageAdapter);
                        // setAdapter already triggers a layout of the grid; this extra notify
                        // makes it redraw from the new list.
                        mOrderHeadImageAdapter.notifyDataSetChanged();

                    }

                }
            }

            // In avatar mode the count text is always hidden, whichever branch ran above.
            holder.personNumText.setVisibility(View.GONE);

        }else {

            if (mDataLists != null){
                if (!TextUtils.isEmpty(mDataLists.get(position))) {
                    // Example: "English,2" gives the label "中文-English" here and "x2" on the count
                    // text.
                    holder.languageText.setText("中文-" + mDataLists.get(position).split(",")[0]);
                    // The entry must contain a comma, or split yields one element and index 1 throws.
                    holder.personNumText.setText("x"+mDataLists.get(position).split(",")[1]);
                }

                // In count mode the count text is shown and the grid is hidden on every bind, so a
                // row never shows both.
                holder.personNumText.setVisibility(View.VISIBLE);
                holder.imageGridView.setVisibility(View.GONE);

            }

        }

        return convertView;
    }

    class ViewHolder {
        private TextView languageText;

        private NewCircleImageView itemImage1;

        private NewCircleImageView itemImage2;

        private NewCircleImageView itemImage3;

        private TextView personNumText;

        private TextView moneyText;

        private GridView imageGridView;

    }

}
