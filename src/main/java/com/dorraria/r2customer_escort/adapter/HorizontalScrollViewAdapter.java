/*
 * Shows a list of chosen people as item views, each with an avatar, a number and a language, and
 * lets a close icon delete that item on the server. getView binds one list entry to a recycled or
 * freshly inflated view, and the close icon's listener calls deleteOrderData with that entry's id.
 * deleteOrderData checks the network and posts the delete request. When the reply text contains
 * "200", it removes the matching entry from the list passed to the constructor and posts a
 * "popWindowRefresh" event. A reply containing "802" instead clears the stored login after
 * confirmation and opens the login screen.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HorizontalScrollViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list itself, not a copy, so entries removed after a
     * successful delete also disappear from the owner's list.
     */
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDatas;
    /**
     * Overwritten on every getView call, so it holds only the id of the most recently bound item;
     * each close listener uses its own captured copy instead.
     */
    private String id;

    public HorizontalScrollViewAdapter(Context context,ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = mDataList;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the position itself, so an item's id shifts when an entry before it is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates layout_horizontal_item only when no view is recycled, and keeps the four child
     * views in a ViewHolder tag so later binds skip findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_horizontal_item,
                    parent, false);
            viewHolder.mImg = (ImageView) convertView
                    .findViewById(R.id.image_view);
            viewHolder.mNumText = (TextView) convertView
                    .findViewById(R.id.num_text);
            viewHolder.languageText = (TextView) convertView
                    .findViewById(R.id.language_text);
            viewHolder.closeView = (ImageView) convertView.findViewById(R.id.close_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field has an else branch that resets it, because a recycled view would otherwise
        // keep the previous item's avatar, number or language. An empty logo loads a null source,
        // so Glide shows the icon_head placeholder.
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
        id = mDatas.get(position).getId()+"";
        // Captures this row's id in a final local, so the listener deletes the row it was bound to
        // even after later getView calls overwrite the id field.
        final String itemId = id;
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrderData(itemId);
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one item, stored as the item view's tag.
     */
    private class ViewHolder {
        ImageView mImg;
        TextView mNumText;
        TextView languageText;
        ImageView closeView;
    }

    /**
     * With no network a dialog is shown and no request is sent. Otherwise it posts exec=delete
     * with the id. On success the item with that id leaves the list.
     */
    private void deleteOrderData(String idString){
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            new SweetAlertDialog(mContext).setTitleText("提示").setContentText(mContext.getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("exec", "delete");
            params.put("id", idString);
            HttpUtil.post("https://www.app.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                // Any failure reported by the handler only shows the request-failed dialog; the
                // list is left as it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(mContext).setTitleText("提示").setContentText(mContext.getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                  if (statusCode == 200) {
                            // Success is judged by a substring test, so any reply text containing
                            // "200" anywhere counts.
                            if (responseString != null && responseString.contains("200")) {
                                // The deleted item leaves the list, and the booking screen reloads its
                                // selection, as after a delete from the selection popup.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // Ids are compared as strings built the same way as in
                                    // getView. The break stops at the first match, so at most one
                                    // entry is removed, and nothing here redraws the views.
                                    if (idString.equals(mDatas.get(i).getId() + "")) {
                                        mDatas.remove(i);
                                        break;
                                    }
                                }
                                EventBus.getDefault().post(new CommonEvent("popWindowRefresh"));
                            }else{
                                // A reply that contains neither "200" nor "802" is ignored without
                                // any message.
                                if (responseString != null && responseString.contains("802")){
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                                    sweetAlertDialog.setTitleText("提示");
                                    sweetAlertDialog.setContentText(mContext.getResources().getString(R.string.token_weigui));
                                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // On confirm, the dialog closes, and the first-login
                                            // flag is set false and the saved token overwritten in
                                            // shared preferences. commit() writes synchronously,
                                            // so both values are stored before the main activity
                                            // is finished and the login screen is started with
                                            // FLAG_ACTIVITY_CLEAR_TOP.
                                            BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                            BaseApplication.getInstance().getSp().edit().putString("token","").commit();
                                            AppManager.getAppManager().finishMainActivity();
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
}
