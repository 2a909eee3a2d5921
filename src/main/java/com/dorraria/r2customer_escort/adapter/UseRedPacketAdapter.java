/*
 * Binds a list of red packet entries to rows of an adapter view, showing each entry's amount,
 * usage threshold, name and validity period, with a radio button per row for choosing one. getView
 * fills a new or recycled row from the entry at its position. The row's click listener rewrites
 * the selected flag on every entry and then calls notifyDataSetChanged, so the checked state is
 * taken from the list data and not from the view. The chosen entry's id and amount, or two empty
 * strings when the choice is cleared, go to the owner through the registered RedCallBack. The flag
 * given at construction decides whether every row is drawn greyed out and unclickable.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;

import java.util.ArrayList;

public class UseRedPacketAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RedPacketInfo.DataBean.ResultBean> mList;

    /**
     * Display mode fixed at construction: 0 greys out every row and disables its radio button, and
     * any other value leaves the layout's own styling. Since it never changes, recycled rows never
     * need these colours reset.
     */
    private int flag;

    private String selectId = "";

    /**
     * May stay null, in which case clicks still change the selection but report it to nobody.
     */
    public RedCallBack mRedCallBack;

    public UseRedPacketAdapter(Context mContext, ArrayList<RedPacketInfo.DataBean.ResultBean> mList, int flag) {
        this.mList = mList;
        this.mContext = mContext;
        this.flag = flag;
    }

    /**
     * Only swaps the list reference and does not refresh, so the caller has to call
     * notifyDataSetChanged afterwards for the rows to redraw.
     */
    public void setData(ArrayList<RedPacketInfo.DataBean.ResultBean> mlistdata) {
        this.mList = mlistdata;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mviews;
        if (view == null) {
            mviews = new ViewHolder();
            // Inflated with no parent, so layout params declared on the XML root are not applied
            // to the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_use_redpacket_layout, null);
            mviews.moneyText1 = view.findViewById(R.id.money_text1);
            mviews.moneyText2 = view.findViewById(R.id.money_text2);
            mviews.moneyFlagText = view.findViewById(R.id.money_flag);
            mviews.timeText = view.findViewById(R.id.item_time_text);
            mviews.iconImage = view.findViewById(R.id.select_image);
            mviews.relativeLayout = view.findViewById(R.id.red_background);

            mviews.line_red = view.findViewById(R.id.line_red);

            // Storing the holder on the view lets a recycled row skip the findViewById lookups.
            view.setTag(mviews);
        } else {
            mviews = (ViewHolder) view.getTag();
        }

        if (mList != null && mList.get(i) != null && mList.get(i).getRedpackAmount() != null) {
            // Prefixes the amount with a yuan sign, e.g. amount "10" becomes "￥10".
            mviews.moneyText1.setText("￥" + mList.get(i).getRedpackAmount());
        }
        // Cleared first because the row may be recycled: when the type is neither "1" nor "2", or
        // type "1" has no quota, the previous row's threshold text would otherwise stay.
        mviews.moneyText2.setText("");
        if (mList != null && mList.get(i) != null && mList.get(i).getRedpackType() != null) {
            if ("2".equals(mList.get(i).getRedpackType())){ //无门槛
                mviews.moneyText2.setText("无使用门槛");
            }else if("1".equals(mList.get(i).getRedpackType()) && mList.get(i).getOrderQuota() != null && !"".equals(mList.get(i).getOrderQuota())){ //有门槛
                mviews.moneyText2.setText("满" + mList.get(i).getOrderQuota() + "可用");
            }

        }
        if (!TextUtils.isEmpty(mList.get(i).getRedpackName())) {
            mviews.moneyFlagText.setText(mList.get(i).getRedpackName());
        }

        if (!TextUtils.isEmpty(mList.get(i).getRedpackValidStarttime())
                && !TextUtils.isEmpty(mList.get(i).getRedpackValidEndtime())) {
            // Both times are parsed with Long.valueOf, which throws on non-numeric text, and are
            // run through the same formatter as System.currentTimeMillis. When the formatted start
            // equals the formatted current time, only the end is shown; otherwise both start and
            // end are shown.
            if (CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidStarttime()))
                    .equals(CommonUtil.transformToDatas(System.currentTimeMillis()))) {
                mviews.timeText.setText("有效期至" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
            } else {
                mviews.timeText.setText("有效期" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidStarttime())) + "至" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
            }
        }

        // Entries with only an end time show just the end. Entries with neither time, or only a
        // start, leave timeText untouched.
        if (TextUtils.isEmpty(mList.get(i).getRedpackValidStarttime())
                && !TextUtils.isEmpty(mList.get(i).getRedpackValidEndtime())) {
            mviews.timeText.setText("有效期至" + CommonUtil.transformToDatas(Long.valueOf(mList.get(i).getRedpackValidEndtime())));
        }

        mviews.iconImage.setChecked(mList.get(i).isSelected());

        if (mList.get(i).getRedpackId().equals(selectId)) {
            mviews.iconImage.setChecked(true);
        }

        // Runs after the two checks above, so the final checked state always equals the entry's
        // selected flag.
        if (mList.get(i).isSelected()) {
            mviews.iconImage.setChecked(true);
        } else {
            mviews.iconImage.setChecked(false);
        }

        //0 是暗色且不可点击
        if (flag == 0) {
            // A disabled button does not perform clicks, so in this mode the listener set below
            // does not fire on touch.
            mviews.iconImage.setEnabled(false);
            mviews.relativeLayout.setImageResource(R.mipmap.img_invite_used);
            mviews.line_red.setImageResource(R.mipmap.line_gray);

            mviews.moneyText1.setTextColor(mContext.getResources().getColor(R.color.common_999999));
            mviews.moneyText2.setTextColor(mContext.getResources().getColor(R.color.common_999999));
            mviews.moneyFlagText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
            mviews.timeText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
        }

        // A new listener capturing position i is set on every getView call, so a recycled row
        // always acts on its current position.
        mviews.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the selected entry clears every flag and reports an empty id and amount.
                // Tapping any other entry clears all flags and then selects only that one, so
                // after a click at most one entry is selected.
                if (mList.get(i).isSelected()) {
                    for (int o = 0; o < mList.size(); o++) {
                        mList.get(o).setSelected(false);
                    }
                    if (mRedCallBack != null) {
                        mRedCallBack.RedCallBack("", "");
                    }
                } else {
                    for (int o = 0; o < mList.size(); o++) {
                        mList.get(o).setSelected(false);
                    }
                    mList.get(i).setSelected(true);
                    if (mRedCallBack != null) {
                        mRedCallBack.RedCallBack(mList.get(i).getRedpackId(), mList.get(i).getRedpackAmount());
                    }
                }

                // Redraws the rows so that every radio button reflects the updated flags.
                notifyDataSetChanged();
            }
        });


        return view;
    }

    public void setRedCallBack(RedCallBack redCallBack) {
        this.mRedCallBack = redCallBack;
    }

    /**
     * Receives the selected red packet's id and amount, or two empty strings when the selection is
     * cleared.
     */
    public interface RedCallBack {
        void RedCallBack(String selectId, String money);
    }

    /**
     * Caches a row's child views. relativeLayout holds the row's background image and line_red the
     * dashed outline; both are swapped for grey images when flag is 0.
     */
    public class ViewHolder {
        private TextView moneyText1;// 金额
        private TextView moneyText2;// 使用门槛
        private TextView moneyFlagText;// 红包名称
        private TextView timeText; // 有效期
        private RadioButton iconImage;// 图标
        private ImageView relativeLayout;// layout背景

        private ImageView line_red; //虚线框
    }
}
