/*
 * Binds a list of order rows. Each row shows the service type, a month.day date range, a nested
 * list of people, a state icon and two buttons whose labels come from the order's pay and delete
 * flags. getView fills a recycled ViewHolder for each position, and for the confirm and pay states
 * it starts a countdown that posts a DOGETORDER event when it ends. On click, the left button's
 * label is read back to choose a confirmation dialog; confirming calls cancelOrder with flag "1"
 * or "2". The right button opens the booking details or, for an order awaiting payment, the
 * payment screen. cancelOrder reads the shared orderId field, which the click handler sets just
 * before the dialog opens, and sends it to the server.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.BookingDetailsActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.OrderPayActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AllOrderInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.listener.TimerListener;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.UIUtils;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.view.TimerTextView;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyOrderListView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *  订单
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows, read resources, build dialogs and start activities.
     */
    private Context mcontext;
    /**
     * Backing list held by reference; getCount and both click handlers index into it, so a null
     * list throws on getCount.
     */
    private ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean> mlistdata;
    /**
     * Holds only the person adapter built by the latest bind; every bind of every row replaces it.
     */
    private OrderPersonAdapter mPersonAdapter;
    /**
     * Rebuilt on every bind; after a scroll these fields hold only the last bound row's data.
     */
    private ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean.UserResumelistBean> mPersonDatas;
    private ArrayList<String> mPersonDataLists;
    /**
     * Written by the cancel button's click and read later by cancelOrder. If a second row's cancel
     * is clicked before the first dialog is confirmed, the request carries the second row's id.
     */
    private String orderId;
    /**
     * Scratch values for the date range, reset at the start of each bind so one row's dates cannot
     * leak into the next.
     */
    private String beginString, beginMonthString, beginDayString, endMonthString, endDayString, endString;
    /**
     * name is assembled in the pay click and put into the payment bundle.
     */
    private String mobile, name;
    /**
     * Shown while cancelOrder's request runs.
     */
    private DataLoadingDialog mDataLoadingDialog;
    final SweetAlertDialog sweetAlertDialog;

    /**
     * Keeps the caller's list as is, so later changes to that list show up on the next bind.
     */
    public OrderAdapter(Context context, ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean> listdata) {
        this.mcontext = context;
        this.mlistdata = listdata;
        if (mDataLoadingDialog == null) {
            mDataLoadingDialog = new DataLoadingDialog(context);
        }
        sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean> lisdata) {
        this.mlistdata = lisdata;
    }

    @Override
    public int getCount() {
        return mlistdata.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the order at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int positon, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Inflates once per new row and caches the lookups in a holder stored as the view's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mListView = (MyOrderListView) convertView.findViewById(R.id.mlist_view);
            holder.bt_cancel = (TextView) convertView.findViewById(R.id.bt_cancel);
            holder.bt_yes = (TextView) convertView.findViewById(R.id.bt_yes);
            holder.imageFlag = (ImageView) convertView.findViewById(R.id.image_flag);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            holder.moneyLayout = (LinearLayout) convertView.findViewById(R.id.money_layout);
            holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.button_layout);
            holder.tv_daojishi = (TimerTextView) convertView.findViewById(R.id.tv_daojishi);//倒计时
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //倒计时结束后刷新订单
        TimerListener listener = new TimerListener() {

            @Override
            public void onTimerListener() {
                // Only the end of a countdown posts an event.
                EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
            }

            // Left empty, so periodic refreshes from the timer do nothing here.
            @Override
            public void onRefreshListener() {
            }
        };


        //获取item数据
        AllOrderInfo.DataBean.ResultBean.DatasBean itemData = mlistdata.get(positon);
        if (itemData != null) {
            // An empty service type leaves whatever text the recycled view had.
            if (!TextUtils.isEmpty(itemData.getServiceType())) {
                holder.tv_type.setText(itemData.getServiceType());
            }

            beginString = beginMonthString = beginDayString = null;
            endString = endMonthString = endDayString = null;
            // Cleared first, so the date text stays empty unless all four parts below are found.
            holder.tv_time.setText("");
            // beginString becomes the text before the first space. For "yyyy-MM-dd HH:mm" it is
            // "yyyy-MM-dd". The loop writes the same value on each pass.
            if (!TextUtils.isEmpty(itemData.getServcetimebegin()))
                if (itemData.getServcetimebegin().contains(" ")) {
                    String[] split = itemData.getServcetimebegin().split(" ");
                    for (int j = 0; j < split.length; j++) {
                        beginString = split[0].toString();
                    }
                }
            if (!TextUtils.isEmpty(itemData.getServcetimeend()))
                if (itemData.getServcetimeend().contains(" ")) {
                    String[] split = itemData.getServcetimeend().split(" ");
                    for (int j = 0; j < split.length; j++) {
                        endString = split[0].toString();
                    }
                }

            // Splitting "yyyy-MM-dd" on "-" gives three parts, and indices 1 and 2 give month and
            // day. A value with only one "-" throws ArrayIndexOutOfBoundsException.
            if (!TextUtils.isEmpty(beginString))
                if (beginString.contains("-")) {
                    String[] splict = beginString.split("-");
                    for (int j = 0; j < splict.length; j++) {
                        beginMonthString = splict[1].toString();
                        beginDayString = splict[2].toString();
                    }
                }

            if (!TextUtils.isEmpty(endString))
                if (endString.contains("-")) {
                    String[] splict = endString.split("-");
                    for (int j = 0; j < splict.length; j++) {
                        endMonthString = splict[1].toString();
                        endDayString = splict[2].toString();
                    }
                }

            // If begin month and day are 03 and 05 and end month and day are 03 and 07, the text
            // is "03.05-03.07".
            if (!TextUtils.isEmpty(beginMonthString) && !TextUtils.isEmpty(beginDayString) && !TextUtils.isEmpty(endMonthString) && !TextUtils.isEmpty(endDayString)) {
                holder.tv_time.setText(beginMonthString + "." + beginDayString + "-" + endMonthString + "." + endDayString);
            }
        }

        //判断是否需要更换人员数据并刷新listview
        if (itemData != null) {
            // Fresh lists on each bind, so the adapter set on this row does not share its lists
            // with other rows.
            mPersonDatas = new ArrayList<>();
            mPersonDataLists = new ArrayList<>();
            mPersonDatas.clear();
            mPersonDataLists.clear();
            // A published order ("5") lists entries from askinfo rather than resumes. For example,
            // "a/b" gives two entries, text without "/" gives one, and empty text gives none.
            if (!TextUtils.isEmpty(itemData.getPayflag()) && "5".equals(itemData.getPayflag())) {
                if (!TextUtils.isEmpty(itemData.getAskinfo())) {
                    // 执行字符切割
                    if (itemData.getAskinfo().contains("/")) {
                        String[] split = itemData.getAskinfo().split("/");
                        for (int j = 0; j < split.length; j++) {
                            mPersonDataLists.add(split[j]);
                        }
                    } else {
                        mPersonDataLists.add(itemData.getAskinfo());
                    }
                }
                // Passes false with the text entries and an empty person list; the other branches
                // pass true with the person list.
                mPersonAdapter = new OrderPersonAdapter(mcontext, false, mPersonDataLists, mPersonDatas);
                holder.mListView.setAdapter(mPersonAdapter);
                // Called after each setAdapter, so the sizing uses the adapter just set.
                UIUtils.setListViewHeightBasedOnChildrenss(holder.mListView);
            } else { //人员数据
                // Each resume entry is copied into this bind's own list.
                if (itemData.getUserResumelist() != null && itemData.getUserResumelist().size() > 0) {
                    for (int i = 0; i < itemData.getUserResumelist().size(); i++) {
                        mPersonDatas.add(itemData.getUserResumelist().get(i));
                    }
                    mPersonAdapter = new OrderPersonAdapter(mcontext, true, mPersonDataLists, mPersonDatas);
                    holder.mListView.setAdapter(mPersonAdapter);
                    UIUtils.setListViewHeightBasedOnChildrenss(holder.mListView);
                } else {
                    // With no people, an empty adapter still replaces the old one so a recycled
                    // row shows no stale entries.
                    mPersonDatas = new ArrayList<>();
                    mPersonDatas.clear();
                    mPersonAdapter = new OrderPersonAdapter(mcontext, true, mPersonDataLists, mPersonDatas);
                    holder.mListView.setAdapter(mPersonAdapter);
                    UIUtils.setListViewHeightBasedOnChildrenss(holder.mListView);
                    mPersonAdapter.notifyDataSetChanged();
                }
            }
        }


        //判断显示状态
        // A recycled view stops and clears the countdown of the row it showed before; the
        // confirm and pay states start their own below.
        holder.tv_daojishi.stopRun();
        holder.tv_daojishi.setText("");
        // Deleteflag "0" runs the state switch and "1" runs the deleted branch. A null or any
        // other value leaves the state views exactly as the recycled row had them.
        if (itemData.getDeleteflag() != null && itemData.getDeleteflag().equals("0")) { //订单没有删除
            //判断订单状态
            if (!TextUtils.isEmpty(itemData.getPayflag())) {

                // Payflags outside the listed cases, such as "4", fall to default and change no
                // views.
                switch (itemData.getPayflag()) {
                    case "0"://提交
                        // Submitted: the left button cancels and the right one opens details in
                        // the filled style.
                        holder.iv_state.setImageResource(R.mipmap.icon_subscribe_submit);
                        holder.iv_state.setVisibility(View.VISIBLE);
                        holder.bt_cancel.setText("取消预约");
                        holder.bt_yes.setText("查看详情");
                        holder.bt_cancel.setVisibility(View.VISIBLE);
                        holder.bt_yes.setVisibility(View.VISIBLE);
                        holder.btnLayout.setVisibility(View.VISIBLE);
                        holder.imageFlag.setVisibility(View.GONE);
                        holder.moneyLayout.setVisibility(View.GONE);
                        holder.bt_yes.setBackgroundResource(R.mipmap.bt_yes);
                        holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.white));
                        break;
                    case "1"://确认
                        holder.iv_state.setImageResource(R.mipmap.icon_subscribe_confirm);
                        holder.iv_state.setVisibility(View.VISIBLE);
                        holder.bt_cancel.setText("取消预约");
                        holder.bt_yes.setText("确认预约");
                        holder.bt_cancel.setVisibility(View.VISIBLE);
                        holder.bt_yes.setVisibility(View.VISIBLE);
                        holder.btnLayout.setVisibility(View.VISIBLE);
                        holder.imageFlag.setVisibility(View.GONE);
                        holder.moneyLayout.setVisibility(View.GONE);
                        holder.bt_yes.setBackgroundResource(R.mipmap.bt_yes);
                        holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.white));
                        // The window is four hours (14,400,000 ms) from the last update. Example:
                        // updated 1,000,000 ms ago leaves 14,400,000 − 1,000,000 = 13,400,000 ms.
                        // A non-numeric updateTime throws NumberFormatException.
                        long time = Long.parseLong(itemData.getUpdateTime()) + 14400000L - System.currentTimeMillis();
                        long[] times = CommonUtil.getTimes(time);
                        // setTimes runs on every bind so a recycled view shows this order's
                        // remaining time, and beginRun starts the countdown stopped above when
                        // time is left.
                        holder.tv_daojishi.setTimes(times, true, listener);
                        if (!holder.tv_daojishi.isRun()) {
                            holder.tv_daojishi.beginRun();
                        }
                        break;
                    case "2"://支付
                        // Awaiting payment: the amount row is shown and the right button's label
                        // is the pay label that the click handler checks for.
                        holder.iv_state.setImageResource(R.mipmap.icon_subscribe_pay);
                        holder.iv_state.setVisibility(View.VISIBLE);
                        holder.bt_cancel.setText("取消预约");
                        holder.bt_yes.setText("付款");
                        holder.bt_cancel.setVisibility(View.VISIBLE);
                        holder.bt_yes.setVisibility(View.VISIBLE);
                        holder.btnLayout.setVisibility(View.VISIBLE);
                        holder.imageFlag.setVisibility(View.GONE);
                        holder.moneyLayout.setVisibility(View.VISIBLE);
                        holder.moneyText.setText("￥" + itemData.getTotalmoney());
                        holder.moneyText.setTextColor(mcontext.getResources().getColor(R.color.common_425569));
                        holder.bt_yes.setBackgroundResource(R.mipmap.bt_yes);
                        holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.white));
                        // The payment window is one hour (3,600,000 ms). Example: updated 600,000
                        // ms ago leaves 3,000,000 ms.
                        long time1 = Long.parseLong(itemData.getUpdateTime()) + 3600000L - System.currentTimeMillis();
                        long[] times1 = CommonUtil.getTimes(time1);
                        holder.tv_daojishi.setTimes(times1, true, listener);
                        if (!holder.tv_daojishi.isRun()) {
                            holder.tv_daojishi.beginRun();
                        }
                        break;
                    case "3"://完成
                        // Completed: the cancel button is hidden, so the only action is details,
                        // shown in the outlined style with the amount and the finished image.
                        holder.iv_state.setVisibility(View.GONE);
                        holder.btnLayout.setVisibility(View.GONE);
                        holder.imageFlag.setVisibility(View.VISIBLE);
                        holder.bt_cancel.setVisibility(View.GONE);
                        holder.bt_yes.setText("查看详情");
                        holder.bt_yes.setVisibility(View.VISIBLE);
                        holder.btnLayout.setVisibility(View.VISIBLE);
                        holder.bt_yes.setBackgroundResource(R.drawable.common_btn_bg_shape);
                        holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.common_425569));
                        holder.moneyLayout.setVisibility(View.VISIBLE);
                        holder.moneyText.setText("￥" + itemData.getTotalmoney());
                        holder.moneyText.setTextColor(mcontext.getResources().getColor(R.color.common_425569));
                        holder.imageFlag.setImageResource(R.mipmap.img_finish);
                        break;
                    case "5"://发布
                        // Published: the cancel label becomes cancel-publish, which showDialog
                        // maps to flag "2".
                        holder.iv_state.setImageResource(R.mipmap.icon_subscribe_release);
                        holder.iv_state.setVisibility(View.VISIBLE);
                        holder.bt_cancel.setText("取消发布");
                        holder.bt_yes.setText("查看详情");
                        holder.bt_cancel.setVisibility(View.VISIBLE);
                        holder.bt_yes.setVisibility(View.VISIBLE);
                        holder.btnLayout.setVisibility(View.VISIBLE);
                        holder.imageFlag.setVisibility(View.GONE);
                        holder.moneyLayout.setVisibility(View.GONE);
                        holder.bt_yes.setBackgroundResource(R.mipmap.bt_yes);
                        holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.white));
                        break;

                    default:
                        break;
                }
            }
        } else if (itemData.getDeleteflag() != null && itemData.getDeleteflag().equals("1")) {
            // Deleted: no state icon, the cancelled image, no amount, and a delete label chosen by
            // payflag.
            holder.iv_state.setVisibility(View.GONE);
            holder.iv_state.setVisibility(View.GONE);
            // The label chosen here decides the request: both delete labels map to flag "1" in
            // showDialog.
            if (itemData.getPayflag() != null && "5".equals(itemData.getPayflag())) {
                holder.bt_cancel.setText("删除发布");
            } else {
                holder.bt_cancel.setText("删除预约");
            }
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.bt_yes.setText("查看详情");
            holder.bt_cancel.setVisibility(View.VISIBLE);
            holder.bt_yes.setBackgroundResource(R.drawable.common_btn_bg_shape);
            holder.bt_yes.setTextColor(mcontext.getResources().getColor(R.color.common_425569));
            holder.bt_yes.setVisibility(View.VISIBLE);
            holder.imageFlag.setVisibility(View.VISIBLE);
            holder.imageFlag.setImageResource(R.mipmap.img_cancel);
            holder.moneyLayout.setVisibility(View.GONE);
        }


        //取消订单
        holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // positon is fixed at bind time, so the id is read from whatever list holds that
                // position when the click happens.
                orderId = String.valueOf(mlistdata.get(positon).getId());
                // Matches the trimmed label against the four labels set during binding; at most
                // one of these checks can match.
                if ("取消预约".equals(holder.bt_cancel.getText().toString().trim())) { //取消预约
                    showDialog("取消预约");
                }
                if ("删除预约".equals(holder.bt_cancel.getText().toString().trim())) { //删除预约
                    showDialog("删除预约");
                }
                if ("删除发布".equals(holder.bt_cancel.getText().toString().trim())) { //删除发布
                    showDialog("删除发布");
                }
                if ("取消发布".equals(holder.bt_cancel.getText().toString().trim())) { //取消发布
                    showDialog("取消发布");
                }
            }
        });
        //查看详情或付款
        holder.bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //获取item数据
                AllOrderInfo.DataBean.ResultBean.DatasBean itemData = mlistdata.get(positon);

                // Only payflag "2" can reach the payment screen. Its bound label is the pay label,
                // so the details branch here runs only if the label differs.
                if (itemData.getPayflag() != null && itemData.getPayflag().equals("2")) {
                    if ("查看详情".equals(holder.bt_yes.getText().toString().trim())) { //查看详情

                        //跳转到预约详情
                        Bundle mbundle = new Bundle();
                        mbundle.putString("id", mlistdata.get(positon).getId() + "");
                        Utils.startActivity(mcontext, BookingDetailsActivity.class, -1, mbundle);
                    } else if ("付款".equals(holder.bt_yes.getText().toString().trim())) { //付款
                        StringBuilder sb = new StringBuilder();
                        // time is read as epoch milliseconds and formatted as yyyy-MM-dd; a
                        // non-numeric value throws NumberFormatException.
                        if (itemData.getTime() != null && !itemData.getTime().equals("")) {
                            sb.append(DateUtil.transformToData(Long.valueOf(itemData.getTime()), "yyyy-MM-dd"));
                        }
                        if (itemData.getMeetingcity() != null) {
                            sb.append(itemData.getMeetingcity());
                        }
                        if (itemData.getCategoryType() != null) {
                            sb.append(itemData.getCategoryType());
                        }
                        if (itemData.getServiceType() != null) {
                            sb.append(itemData.getServiceType());
                        }
                        // The parts are joined with no separators: formatted date, then city,
                        // category and service type, skipping null parts.
                        name = sb.toString();

                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("price", itemData.getTotalmoney() + "");
                        bundle.putString("orderid", itemData.getId() + "");
                        // Sent empty, so the payment screen gets only the order id.
                        bundle.putString("payorderid", "");
                        bundle.putString("redbackmoney", itemData.getRedpackMoney());
                        Utils.startActivity(mcontext, OrderPayActivity.class, -1, bundle);
                    }

                } else {
                    //跳转到预约详情
                    Bundle mbundle = new Bundle();
                    mbundle.putString("id", mlistdata.get(positon).getId() + "");
                    Utils.startActivity(mcontext, BookingDetailsActivity.class, -1, mbundle);
                }

            }
        });
        return convertView;

    }


    /**
     * Caches one row's views; it is stored as the row's tag and reused when the row is recycled.
     */
    class ViewHolder {
        public ImageView iv_state; //状态
        public TextView tv_type;
        public TextView tv_time;
        public MyOrderListView mListView;
        public TextView bt_cancel;
        public TextView bt_yes;
        private ImageView imageFlag;
        private TextView moneyText;
        private LinearLayout moneyLayout;
        private TimerTextView tv_daojishi; //倒计时
        private LinearLayout btnLayout; //按钮布局
    }


    /**
     * @param flag 为 "1" 时删除订单，否则取消订单
     */
    private void cancelOrder(final String flag) {
        // The loading dialog is shown first and dismissed on the offline return, on failure, and
        // on a 200 success.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(mcontext)) {
            new SweetAlertDialog(mcontext)
                    .setTitleText("提示")
                    .setContentText(mcontext.getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("serviceid", orderId);
        // Both flags hit the same endpoint. "1" adds isshow=1, while "2" sends only serviceid.
        if ("1".equals(flag)) {
            params.put("isshow", flag);
        }
        String url = "https://api.example/R2houtai/transnworkcompanion/deleteDorrariaCompanion";
        HttpUtil.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                new SweetAlertDialog(mcontext).setTitleText("提示").setContentText(mcontext.getResources().getString(R.string.title_request_server_fail)).show();
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a 200 status dismisses the loading dialog and inspects the body.
                if (statusCode == 200) {
                    mDataLoadingDialog.dismiss();
                    // A body matching neither check shows the request failure message.
                    if (responseString.contains("200") && responseString.contains("true")) { //成功
                        EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                    } else if (responseString.contains("802")) { //失效
                        // This local dialog hides the field of the same name within this branch.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("提示");
                        sweetAlertDialog.setContentText(mcontext.getResources().getString(R.string.token_weigui));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                //清除用户状态
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(mcontext, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();
                    } else {
                        new SweetAlertDialog(mcontext).setTitleText("提示").setContentText(mcontext.getResources().getString(R.string.title_request_server_fail)).show();
                    }
                }
            }
        });
    }

    private void showDialog(final String flagString) {
        // A new dialog is built on each call; this local hides the field of the same name.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mcontext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("您确定要" + flagString + "吗?");
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
                // Both cancel labels send flag "2" and both delete labels send flag "1"; any other
                // label sends nothing.
                if ("取消预约".equals(flagString)) { //取消预约
                    cancelOrder("2");
                } else if ("删除预约".equals(flagString)) { //删除预约
                    cancelOrder("1");
                } else if ("删除发布".equals(flagString)) { //删除发布
                    cancelOrder("1");
                } else if ("取消发布".equals(flagString)) { //取消发布
                    cancelOrder("2");
                }
                // A second dismiss after the request starts; cancelOrder shows its own loading
                // dialog meanwhile.
                sweetAlertDialog.dismiss();
            }
        })
                .show();
    }

}
