/*
 * Lists the translators added to a new order; each row has an avatar, a user number, a language
 * and a close icon. Tapping close saves that entry's id and position in fields, then shows a
 * full-screen confirmation popup, and confirming sends a delete request through HttpUtil. A
 * response body that contains "200" notifies orderOnClickListener with the removed id, removes the
 * entry at the saved position, refreshes the list, calls mOnNewOrderCallBack with "finish" or
 * "default", and posts a "doRefresh" CommonEvent on EventBus. A body that contains "802" instead
 * opens an error dialog whose confirmation clears the saved token and returns to LoginNewActivity.
 */
package com.dorraria.r2customer_escort.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.OrderActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter {

    /**
     * The live list: setDataList replaces it, getMListData exposes it, and a successful delete
     * removes from it in place.
     */
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set on a close tap and read later in the response handler, so it must still point at the
     * tapped entry when the reply arrives.
     */
    private int clickPos;
    /**
     * Filled in by the close listener and passed to the request; it always holds the id of the
     * last row whose close icon was tapped.
     */
    private String id;
    private OrderActivity mOrderActivity;
    private View mView;
    /**
     * Created once here and shown again for each delete request.
     */
    private DataLoadingDialog mDataLoadingDialog;

    public OrdersAdapter(Context context, ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDataList;

        mDataLoadingDialog = new DataLoadingDialog(mContext);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDataList(ArrayList<AddOrderListInfo.DataBean.ResultBean> mData){
        this.mDatas = mData;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters, this returns the bean at the position.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_horizontal_item, parent, false);
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.mNumText = (TextView) convertView.findViewById(R.id.num_text);
            viewHolder.languageText = (TextView) convertView.findViewById(R.id.language_text);
            viewHolder.closeView = (ImageView) convertView
                    .findViewById(R.id.close_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null model makes Glide show the default head icon, replacing any avatar left in a
        // recycled row.
        if (!TextUtils.isEmpty(mDatas.get(position).getUserlogo())) {
            Glide.with(mContext).load(mDatas.get(position).getUserlogo()).into(viewHolder.mImg);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.icon_head).into(viewHolder.mImg);
        }

        if (!TextUtils.isEmpty(mDatas.get(position).getUsernumber())) {
            viewHolder.mNumText.setText(mDatas.get(position).getUsernumber());
        } else {
            viewHolder.mNumText.setText("");
        }

        if (!TextUtils.isEmpty(mDatas.get(position).getLanguage())) {
            viewHolder.languageText.setText(mDatas.get(position).getLanguage());
        } else {
            viewHolder.languageText.setText("");
        }


        // Set on each bind so the listener captures this row's position; a recycled view's
        // listener is replaced.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Appending "" turns the numeric id into the string the request parameters take.
                id = mDatas.get(position).getId()+"";
                clickPos = position;
                // The user number is used only as the name shown in the confirmation prompt.
                showDeleteDialog(mDatas.get(position).getUsernumber());


            }
        });



        return convertView;
    }

    private class ViewHolder {
        ImageView mImg;
        TextView mNumText;

        TextView languageText;
        ImageView closeView;
    }


    /**
     * The argument shadows the field of the same name; callers pass the field, so the value is the
     * one stored on the last close tap.
     */
    private void deleteOrderData(String id) {
        // The loading dialog is shown before the network check and dismissed on every path: no
        // network, failure, or any reply.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {// 无网络
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
            sweetAlertDialog.setTitleText("提示").setContentText(mContext.getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {

            RequestParams params = new RequestParams();
            // The server is asked to delete the entry: exec=delete with the entry's id.
            params.put("exec", "delete");
            params.put("id", id);

            // The handler's callbacks run on the thread that started the request, here the UI
            // thread, so they may touch views and the list.
            HttpUtil.post("https://www.orders.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int arg0, Header[] headers, String arg2, Throwable arg3) {
                    mDataLoadingDialog.dismiss();
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
                    sweetAlertDialog.setTitleText("提示").setContentText(mContext.getResources().getString(R.string.title_request_server_fail)).show();

                }

                @Override
                public void onSuccess(int arg0, Header[] headers, String arg2) {
                    mDataLoadingDialog.dismiss();
                    // Success is decided by substring tests on the body: any body containing "200"
                    // is treated as deleted, and "802" is only checked when "200" is absent.
                    if (arg0 == HttpStatus.SC_OK) {
                        if (arg2 != null ) {

                            if ( arg2 != null && arg2.contains("200")){
                                if (orderOnClickListener != null){

                                   // The id is read before the removal so that it belongs to the
                                   // entry being deleted.
                                   orderOnClickListener.OnOrderCallBack(mDatas.get(clickPos).getId());

                                }
                                // Removes by index, using the position saved at tap time, not the
                                // id.
                                mDatas.remove(clickPos);
                                notifyDataSetChanged();

                                // When the list becomes empty, the callback gets "finish" instead
                                // of "default", and "doRefresh" is posted once.
                                if (mDatas != null &&mDatas.size() == 0){
                                    // Example: deleting the only entry leaves size 0, so the
                                    // callback gets "finish"; with two entries one remains and it
                                    // gets "default".
                                    mOnNewOrderCallBack.OnFinshCallBack(mDatas,"finish");
                                    EventBus.getDefault().post(new CommonEvent("doRefresh"));
                                } else {

                                mOnNewOrderCallBack.OnFinshCallBack(mDatas,"default");


                                EventBus.getDefault().post(new CommonEvent("doRefresh"));
                                }

                            }else if(arg2.contains("802")){ // token失效

                                // The dialog stays open until confirmed, and confirming is what
                                // logs the user out.
                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext,SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("提示");
                                sweetAlertDialog.setContentText(mContext.getResources().getString(R.string.token_weigui));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // commit writes synchronously, so the empty token and the
                                        // isFirstLogin flag are stored before the login screen
                                        // opens.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        // CLEAR_TOP brings LoginNewActivity to the top and closes
                                        // any activities above it in the task.
                                        CommonUtil.startActivity(mContext, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                });
                                sweetAlertDialog.show();


                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows a focusable popup that covers the whole screen and contains the confirmation prompt;
     * flagString is the user number quoted in the text.
     */
    private void showDeleteDialog(String flagString){

        mView = View.inflate(mContext, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(
                mView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) mView.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) mView.findViewById(R.id.tip_no_btn);
        notn.setText("取消");

        TextView contentText = (TextView) mView.findViewById(R.id.tip_content_textviews);
        contentText.setText("确定要删除" + flagString + "吗?");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);

        // Confirming starts the request with the id saved on tap and closes the popup at once,
        // leaving the loading dialog to show progress.
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                deleteOrderData(id);

                popupWindow.dismiss();


            }
        });

        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });
    }



    /**
     * The same confirmation as a SweetAlertDialog warning: cancel only closes it, confirm deletes
     * using the saved id.
     */
    private void showDialog(String flagString) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("确认要删除" + flagString + "吗?");
        sweetAlertDialog.setCancelText("否");
        sweetAlertDialog.setConfirmText("是");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // 删除
                deleteOrderData(id);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Optional; it is null-checked before use, so leaving it unset only skips the notification.
     */
    OrderOnClickListener orderOnClickListener;

    public void setOrderOnClickListener(OrderOnClickListener orderOnClickListener) {
        this.orderOnClickListener = orderOnClickListener;
    }
    /**
     * Receives the id of the entry that the server confirmed deleted, before it is removed from
     * the list.
     */
    public interface OrderOnClickListener {
        void OnOrderCallBack(int id);
    }
    /**
     * Returns the same list the adapter shows, so it already reflects removals.
     */
    public ArrayList<AddOrderListInfo.DataBean.ResultBean> getMListData() {
        return mDatas;
    }

    /**
     * Called without a null check after a successful delete, so it must be set before any delete
     * can succeed.
     */
    OnNewOrderCallBack mOnNewOrderCallBack;
    public void setOnNewOrderCallBack(OnNewOrderCallBack mOnNewOrderCallBack){
        this.mOnNewOrderCallBack = mOnNewOrderCallBack;
    }
    /**
     * Receives the list after the removal, together with "finish" when it became empty or
     * "default" otherwise.
     */
    public interface OnNewOrderCallBack{
        void OnFinshCallBack(ArrayList<AddOrderListInfo.DataBean.ResultBean> mDatas,String mFlagString);
    }

}
