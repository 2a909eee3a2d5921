/*
 * Shows card authorization entries as rows with a name, a number and an enable switch, and posts
 * each switch change to the server. The constructor and setData both reorder the given list in
 * place, so entries whose yn is not "0" come first and entries with "0" follow. A tap on a switch
 * runs doModify. Offline or on a failed request, rows are redrawn from their stored flags. After a
 * parsed reply, a toast is shown and OnFinishCallBack fires.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CardAuthListInfo;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class CardAuthAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * This is the caller's own list object: it is cleared and refilled with the sorted entries, so
	 * the caller sees the new order as well.
	 */
	private ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> mDatasList;
	private DataLoadingDialog mDataLoadingDialog;
	/**
	 * Scratch lists used only during sorting. They are emptied before each sort so that entries
	 * from an earlier call are not added twice.
	 */
	private ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> open =new ArrayList<>();
	private ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> close =new ArrayList<>();

	public CardAuthAdapter(Context context, ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> data) {
		mDatasList = data;
		mContext = context;
		if (open.size() > 0) {
			open.clear();
		}
		if (close.size() > 0){
			close.clear();
		}
		// Stable split by yn. For flags "1","0","1" on entries a,b,c, open gets a,c and close gets
		// b, so the list ends as a,c,b. Any value other than "0" counts as enabled.
		for(int i=0;i<mDatasList.size();i++){
			if(mDatasList.get(i).getYn().equals("0")){
				close.add(mDatasList.get(i));
			}else{
				open.add(mDatasList.get(i));
			}
		}
		if (mDatasList != null){
			mDatasList.clear();
		}
		mDatasList.addAll(open);
		mDatasList.addAll(close);
		mDataLoadingDialog = new DataLoadingDialog(mContext);
	}

	/**
	 * Applies the same in-place sort as the constructor. The caller still has to call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> mlistdata){
		this.mDatasList = mlistdata;
		if (open.size() > 0) {
			open.clear();
		}
		if (close.size() > 0){
			close.clear();
		}
		for(int i=0;i<mDatasList.size();i++){
			if(mDatasList.get(i).getYn().equals("0")){
				close.add(mDatasList.get(i));
			}else{
				open.add(mDatasList.get(i));
			}
		}
		if (mDatasList != null){
			mDatasList.clear();
		}
		mDatasList.addAll(open);
		mDatasList.addAll(close);
	}

	@Override
	public int getCount() {
		return mDatasList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry. Entries have to be read from the list that was
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_card_auth_layout, null);
			holder.nameText = (TextView) view.findViewById(R.id.name_text);
			holder.phoneText = (TextView) view.findViewById(R.id.phone_text);
			holder.switchText = (TextView) view.findViewById(R.id.text_switch);
			holder.mSwitch = (Switch) view.findViewById(R.id.icon_switch);
			holder.lineView = (ImageView) view.findViewById(R.id.line_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.nameText.setText(mDatasList.get(i).getImpowerName());
		holder.phoneText.setText(mDatasList.get(i).getImpowerNumber());

		// Label, colour and switch are set from the stored flag on every bind, because a recycled
		// row still holds the previous row's state. When the flag is empty they are left as they
		// were.
		if (!TextUtils.isEmpty(mDatasList.get(i).getYn())) {
			if ("0".equals(mDatasList.get(i).getYn())) {
				holder.switchText.setText("已禁用");
				holder.switchText.setTextColor(mContext.getResources().getColor(R.color.common_999999));
				holder.mSwitch.setChecked(false);
			} else {
				holder.switchText.setText("已启用");
				holder.mSwitch.setChecked(true);
				holder.switchText.setTextColor(mContext.getResources().getColor(R.color.common_333333));
			}
		}
		// A new listener is attached on each bind so that the captured position i matches this
		// row. By the time onClick runs the switch has already toggled, so checked sends "1" and
		// unchecked sends "0".
		holder.mSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (holder.mSwitch.isChecked()) {
					doModify(mDatasList.get(i).getCardImpowerId(),"1");
				} else {
					doModify(mDatasList.get(i).getCardImpowerId(),"0");
				}
			}
		});

		// The divider is hidden only on the last row and made visible again on every other row,
		// because recycled views carry over the earlier setting.
		if (i == mDatasList.size()-1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private void doModify(String carImpowerId,String  yn){

		// Offline, nothing is sent. notifyDataSetChanged then rebinds rows from their unchanged
		// flags, which moves the tapped switch back to its old position.
		if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
			new SweetAlertDialog(mContext).setTitleText("提示").setContentText(mContext.getResources().getString(R.string.no_network_title)).show();
			notifyDataSetChanged();
		}else{

			RequestParams params = new RequestParams();
			params.put("cardImpowerId",carImpowerId);
			params.put("yn",yn);
			HttpUtil.post("https://www.app.example/R2houtai/card/updateImpowerUser", params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
					mDataLoadingDialog.dismiss();
					ToastUtil.showShort(R.string.title_request_server_fail);
					// Works like the offline case: the entry's flag was never changed, so
					// rebinding restores the switch.
					notifyDataSetChanged();
				}

				@Override
				public void onSuccess(int i, Header[] headers, String responseString) {
					// The adapter never writes the new flag into the entry itself. Any refresh of
					// the data is left to whoever owns the callback.
					if (i == 200) {
						mDataLoadingDialog.dismiss();
						if (null != responseString) {

							Gson gson = new Gson();
							BaseResult baseinfobean = gson.fromJson(responseString, BaseResult.class);
							
							// Success is judged by the parsed status "200".
							// Both branches call mOnFinishCallBack, so it must be set before any
							// switch is tapped.
							if("200".equals(baseinfobean.status)){

								ToastUtils.showToast(mContext, "设置成功");
								mOnFinishCallBack.OnFinshCallBack();

							}else{

								ToastUtils.showToast(mContext,baseinfobean.msg);
								mOnFinishCallBack.OnFinshCallBack();

							}
						}
					}
				}
			});
		}

	}



	public class ViewHolder {
		private TextView nameText;// 持卡人
		private TextView phoneText;// 手机号
		private TextView switchText;// 是否启用文本
		private Switch mSwitch;// 启用/禁用
		private ImageView lineView;// 分割线
	}

	/**
	 * Null until setOnFinishCallBack is called.
	 */
	OnFinishCallBack mOnFinishCallBack;

	public void setOnFinishCallBack(OnFinishCallBack mOnFinishCallBack) {
		this.mOnFinishCallBack = mOnFinishCallBack;
	}

	/**
	 * Fired once a reply with HTTP code 200 and a non-null body has been parsed, whatever status
	 * that reply carries.
	 */
	public interface OnFinishCallBack{
		public void OnFinshCallBack();
	}
}
