/*
 * Shows a horizontal row of entries, each with an avatar, a number and a language, plus a close
 * button that deletes the entry on the server. A tap on close stores the row's id and position in
 * fields and asks for confirmation through showDialog. On confirm, deleteOrderData posts a delete
 * request. A success reply notifies the registered OrderOnClickListener, drops the row from the
 * list, redraws and broadcasts a popWindowRefresh event on EventBus. A reply containing 802 clears
 * the stored token and sends the user back to the login screen.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PopWindowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The constructor and setDataList keep the caller's list by reference, so the removal in
     * deleteOrderData also changes the caller's list. setDataList only swaps the reference, and
     * the view redraws when notifyDataSetChanged is called.
     */
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDatas;
    private Context mContext;

    /**
     * Created once per adapter. It is shown at the start of each delete and dismissed on every
     * outcome: no network, request failure, or any success reply.
     */
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Written by the latest close-button tap and read later by the confirm button, so it always
     * holds the id of the row tapped last.
     */
    private String id;
    /**
     * Index of the row tapped last. After a successful delete it is used both to look up the id
     * passed to the listener and to remove the row.
     */
    private int clickPos;
    private OrderActivity mOrderActivity;

    public PopWindowAdapter(Context appContext, ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList) {
        this.mContext = appContext;
        mInflater = LayoutInflater.from(appContext);
        mDatas = mDataList;
        mDataLoadingDialog = new DataLoadingDialog(mContext);
    }

    public void setDataList(ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList){
        this.mDatas = mDataList;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. The holder caches the four child views on first inflation, and later
        // binds reuse them through the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_horizontal_item, parent, false);
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.mNumText = (TextView) convertView.findViewById(R.id.num_text);
            viewHolder.languageText = (TextView) convertView.findViewById(R.id.language_text);
            viewHolder.closeView = (ImageView) convertView.findViewById(R.id.close_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty logo still goes through Glide, loading null with the icon_head placeholder, so
        // a reused row doesn't keep the previous entry's avatar.
        if(!TextUtils.isEmpty(mDatas.get(position).getUserlogo())){
            Glide.with(mContext).load(mDatas.get(position).getUserlogo()).into(viewHolder.mImg);
        } else {
            Glide.with(mContext).load((String) null).placeholder(R.mipmap.icon_head).into(viewHolder.mImg);
        }
        // Both text fields are set to empty text when the value is missing, for the same reason: a
        // reused row would otherwise show the last entry's values.
        if(!TextUtils.isEmpty(mDatas.get(position).getUsernumber())){
            viewHolder.mNumText.setText(mDatas.get(position).getUsernumber());
        } else {
            viewHolder.mNumText.setText("");
        }
        if(!TextUtils.isEmpty(mDatas.get(position).getLanguage())){
            viewHolder.languageText.setText(mDatas.get(position).getLanguage());
        } else {
            viewHolder.languageText.setText("");
        }

        // A fresh listener is attached on every bind, so the captured position is the row
        // currently shown. It stores the id (the int turned into a string) and the position before
        // opening the dialog, because the confirm handler reads the id field rather than an
        // argument.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = mDatas.get(position).getId()+"";
                clickPos = position;
                showDialog(mDatas.get(position).getUsernumber());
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
     * 删除陪订单的数据
     */
    private void deleteOrderData(String idString) {
        // The loading dialog is shown before the network check, so the no-network branch dismisses
        // it right after raising the alert.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            new SweetAlertDialog(mContext)
                    .setTitleText("提示")
                    .setContentText(mContext.getResources().getString(R.string.no_network_title))
                    .show();
            mDataLoadingDialog.dismiss();
        } else {
            // The request body carries two form fields: exec set to delete, and the id string.
            RequestParams params = new RequestParams();
            params.put("exec","delete");
            params.put("id",idString);

            HttpUtil.post("https://api.escort-backend.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    new SweetAlertDialog(mContext)
                            .setTitleText("提示")
                            .setContentText(mContext.getResources().getString(R.string.title_request_server_fail))
                            .show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    // Success needs HTTP 200 and a non-null body. The body is then tested with
                    // contains, so any occurrence of the text 200 counts as success, and that test
                    // runs before the 802 test.
                    if (statusCode == 200) {
                        if (responseString != null) {
                            if (responseString.contains("200")) {
                                // The listener gets the id at clickPos before the row is removed;
                                // removing first would shift the next entry into that index and
                                // report the wrong id.
                                if(orderOnClickListener != null){
                                    orderOnClickListener.OnOrderCallBack(mDatas.get(clickPos).getId());
                                }
                                // The guard checks only that the list is non-empty, so clickPos
                                // must still be in range when remove is called with it.
                                if(mDatas != null && mDatas.size() > 0){
                                    mDatas.remove(clickPos);
                                }
                                notifyDataSetChanged();
                                // Posted after the local list is updated; subscribers on the
                                // default EventBus receive a CommonEvent tagged popWindowRefresh.
                                EventBus.getDefault().post(new CommonEvent("popWindowRefresh"));
                            }else if (responseString.contains("802")){
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("提示");
                                sweetAlertDialog.setContentText(mContext.getResources().getString(R.string.token_weigui));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Confirming resets the login state: isFirstLogin is
                                        // written false and token emptied, each with commit. Then
                                        // the main activity is finished and the login screen
                                        // started with FLAG_ACTIVITY_CLEAR_TOP.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token","").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        CommonUtil.startActivity(mContext,LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);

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
     * flagString is the entry's user number, placed inside the question. Cancel only dismisses.
     * Confirm starts the delete with the stored id field, then dismisses.
     */
    private void showDialog(String flagString) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("确认要删除"+flagString+"吗?");
        sweetAlertDialog.setCancelText("否");
        sweetAlertDialog.setConfirmText("是");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sweetAlertDialog.dismiss();
            }
        })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        deleteOrderData(id);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Receives the numeric id of a row just deleted on the server. It is called only on the
     * success path and only when a listener is set.
     */
    public interface OrderOnClickListener{
        void OnOrderCallBack(int id);
    }

    /**
     * Package-private and set through setOrderOnClickListener. While it is null, deletes still
     * happen, just without notification.
     */
    OrderOnClickListener orderOnClickListener;
    public void setOrderOnClickListener(OrderOnClickListener orderOnClickListener) {
        this.orderOnClickListener = orderOnClickListener;
    }
}
