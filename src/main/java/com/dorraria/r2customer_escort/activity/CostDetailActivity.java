/*
 * Shows the details of one card record, which is a consumption, a recharge or a repayment, chosen
 * by the "type" intent extra and fetched from the server by "cardConsumeId". onCreate runs
 * initView first, which reads both extras and fills a label list for the type, and then runs
 * getDetailData, which posts the request and fills a matching value list from the JSON reply. Two
 * CostDetailAdapter lists show the labels and values side by side, so each value must sit at the
 * same index as its label. When the reply is not a parsed "200" but its body contains "801", the
 * user is logged out and sent to the login screen.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.CostDetailAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CostDetailFlagInfo;
import com.dorraria.r2customer_escort.bean.CostDetailInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class CostDetailActivity extends BaseActivity {
	private TextView typeText;
	private TextView moneyText;
	private CostDetailAdapter mKeyAdapter;
	private CostDetailAdapter mValueAdapter;
	private MyListView mKeyListView;
	private MyListView mValueListView;
	/**
	 * Holds the value column. It is cleared and refilled only in onSuccess, one entry per label in
	 * titleDataList.
	 */
	private ArrayList<String> mDataList;
	/**
	 * Holds the label column, fixed once in initView from type: six labels for "0", two for "1"
	 * and "2", none for an empty type.
	 */
	private ArrayList<String> titleDataList;
	private DataLoadingDialog mDataLoadingDialog;
	//0 消费 1充值 2还款
	private String type = "";
	
	/**
	 * Read from the intent in initView and sent as a request parameter together with type.
	 */
	private String cardConsumeId = "";
	private String costMoney = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_detail);
		actionBar();
		// Sets the default title. initView overwrites it for types "1" and "2", so this call must
		// stay before initView.
		mTextView.setText("消费记录");
		initView();
		// getDetailData depends on initView having built mDataLoadingDialog and read type and
		// cardConsumeId, so the two calls cannot be swapped.
		getDetailData();
	}

	private void initView() {
		mDataLoadingDialog  = new DataLoadingDialog(CostDetailActivity.this);
		// getStringExtra gives null when the extra is absent. TextUtils.isEmpty below treats that
		// like "", so no labels are added and the default title stays.
		type = getIntent().getStringExtra("type");
		cardConsumeId = getIntent().getStringExtra("cardConsumeId");
		typeText = (TextView) findViewById(R.id.type_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		mDataList = new ArrayList<String>();
		titleDataList = new ArrayList<String>();
		if (!TextUtils.isEmpty(type)) {
			//type =0：消费记录 type =1：充值记录 type =2：还款记录
			if ("0".equals(type)) {
				mTextView.setText("消费记录");
				// INVISIBLE rather than GONE keeps the view's space, so the money line does not
				// move for consumption records.
				typeText.setVisibility(View.INVISIBLE);
				// These six labels line up, in order, with the six values added for type "0" in
				// onSuccess.
				titleDataList.add("预约编号：");
				titleDataList.add("消费时间：");
				titleDataList.add(" 下单人：");
				titleDataList.add("服务语言：");
				titleDataList.add("服务时间：");
				titleDataList.add("服务类型：");
			}else if ("1".equals(type)){
				mTextView.setText("充值记录");
				typeText.setVisibility(View.VISIBLE);
				typeText.setText("充值金额");
				titleDataList.add("充值订单号：");
				titleDataList.add("充值日期：");
			}else if ("2".equals(type)){
				mTextView.setText("还款记录");
				typeText.setText("还款金额");
				titleDataList.add("还款订单号：");
				titleDataList.add("还款日期：");
			}
		}
		mKeyListView = (MyListView) findViewById(R.id.key_listview);
		mValueListView = (MyListView) findViewById(R.id.value_listview);
	}
	
	/**
	 * 获得消费详情
	 */
	private void getDetailData(){
		// The dialog is shown before the network check. Each outcome dismisses it on its own:
		// offline, onFailure, and onSuccess with status 200.
		mDataLoadingDialog.show();
		if (!BaseApplication.getInstance().isNetworkAvailable(
				CostDetailActivity.this)) {
			SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CostDetailActivity.this);
			sweetAlertDialog.setTitleText("提示");
			sweetAlertDialog.setContentText(getResources().getString(R.string.no_network_title));
			sweetAlertDialog.show();	
			mDataLoadingDialog.dismiss();
		} else {
			RequestParams params = new RequestParams();	
			// The server selects the record by cardConsumeId and the reply's shape by type.
			params.put("cardConsumeId", cardConsumeId);
			params.put("type", type);
			HttpUtil.post("https://www.app.example/R2houtai/card/getConsumeDetail",params,new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					mDataLoadingDialog.dismiss();
					SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CostDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
					sweetAlertDialog.setTitleText("提示");
					sweetAlertDialog.setContentText("加载失败，请稍后重试");
					sweetAlertDialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					if(statusCode == 200){
						mDataLoadingDialog.dismiss();
						Gson gson = new Gson();
						// A parsed status of "200" takes this branch, and "801" is looked for in
						// the raw body otherwise. Other replies only dismiss the dialog.
						BaseResult result = gson.fromJson(responseString, BaseResult.class);
						if(result != null && "200".equals(result.status)){
							// Type "0" uses CostDetailInfo, which has the service fields. Every
							// other type uses CostDetailFlagInfo, which has only order id, time
							// and money.
							if("0".equals(type)){
								mDataList.clear();
							CostDetailInfo costDetailInfo = gson.fromJson(responseString, CostDetailInfo.class);	
								// An empty field gets the placeholder "暂无" rather than being
								// skipped, so mDataList always ends with exactly six entries that
								// stay aligned with the six labels.
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getOrderid())) {
									mDataList.add(costDetailInfo.getData().getResult().getOrderid());
								}else{
									mDataList.add("暂无");
								}
								
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getConsumeTime())) {
									mDataList.add(costDetailInfo.getData().getResult().getConsumeTime());
								}else{
									mDataList.add("暂无");
								}
								// Both parts must be present, and they are joined with "-". For
								// example, name "A" and number "12" give "A-12". If either part is
								// empty, the placeholder is used.
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getImpowerName())&&!TextUtils.isEmpty(costDetailInfo.getData().getResult().getImpowerNumber())) {
									mDataList.add(costDetailInfo.getData().getResult().getImpowerName()+"-"+costDetailInfo.getData().getResult().getImpowerNumber());
								}else{
									mDataList.add("暂无");
								}
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getLanguage())) {
									mDataList.add(costDetailInfo.getData().getResult().getLanguage());
								}else{
									mDataList.add("暂无");
								}
								// Same rule as above for the service time range: begin and end are
								// joined by "-" only when both exist.
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getServcetimebegin())&&!TextUtils.isEmpty(costDetailInfo.getData().getResult().getServcetimeend())) {
									mDataList.add(costDetailInfo.getData().getResult().getServcetimebegin()+"-"+costDetailInfo.getData().getResult().getServcetimeend());
								}else{
									mDataList.add("暂无");
								}
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getServiceAddress())&&!TextUtils.isEmpty(costDetailInfo.getData().getResult().getServiceType())) {
									mDataList.add(costDetailInfo.getData().getResult().getServiceAddress()+"-"+costDetailInfo.getData().getResult().getServiceType());
								}else{
									mDataList.add("暂无");
								}
								// Money is only written when present, so an empty amount leaves
								// moneyText as the layout set it. Otherwise the "￥" sign is
								// prefixed to CommonUtil.formatMoney's result.
								if (!TextUtils.isEmpty(costDetailInfo.getData().getResult().getCardMoney())) {
									moneyText.setText("￥"+CommonUtil.formatMoney(costDetailInfo.getData().getResult().getCardMoney()));
								}
								// Both columns use the same adapter class. The third argument,
								// "key" or "value", selects how each list renders. The adapters
								// are rebuilt on every successful reply.
								mKeyAdapter = new CostDetailAdapter(CostDetailActivity.this, titleDataList, "key");
								mKeyListView.setAdapter(mKeyAdapter);
								mKeyAdapter.notifyDataSetChanged();						
								mValueAdapter = new CostDetailAdapter(CostDetailActivity.this, mDataList, "value");
								mValueListView.setAdapter(mValueAdapter);
								mValueAdapter.notifyDataSetChanged();
							}else{
								mDataList.clear();
								CostDetailFlagInfo mCostDetailFlagInfo = gson.fromJson(responseString, CostDetailFlagInfo.class);	
								// The two values here pair with the two labels added for types "1"
								// and "2", and their placeholders differ from type "0".
								if (!TextUtils.isEmpty(mCostDetailFlagInfo.getData().getResult().getOrderid())) {
									mDataList.add(mCostDetailFlagInfo.getData().getResult().getOrderid());
								}else{
									mDataList.add("暂无订单号");
								}
								if (!TextUtils.isEmpty(mCostDetailFlagInfo.getData().getResult().getConsumeTime())) {
									mDataList.add(mCostDetailFlagInfo.getData().getResult().getConsumeTime());
								}else{
									mDataList.add("暂无日期");
								}
								if (!TextUtils.isEmpty(mCostDetailFlagInfo.getData().getResult().getCardMoney())) {
									moneyText.setText("￥"+CommonUtil.formatMoney(mCostDetailFlagInfo.getData().getResult().getCardMoney()));
								}
								mKeyAdapter = new CostDetailAdapter(CostDetailActivity.this, titleDataList, "key");
								mKeyListView.setAdapter(mKeyAdapter);
								mKeyAdapter.notifyDataSetChanged();						
								mValueAdapter = new CostDetailAdapter(CostDetailActivity.this, mDataList, "value");
								mValueListView.setAdapter(mValueAdapter);
								mValueAdapter.notifyDataSetChanged();
							}
						}else if(responseString.contains("801")){
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CostDetailActivity.this,SweetAlertDialog.ERROR_TYPE);
							sweetAlertDialog.setTitleText("提示");
							sweetAlertDialog.setContentText(
									CostDetailActivity.this.getResources()
											.getString(R.string.token_lose));
							sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// Sign-out order: log out of the QQ SDK, store isFirstLogin
									// false and an empty token, finish the main activity, then
									// open LoginNewActivity with CLEAR_TOP. commit writes
									// synchronously, so the cleared token is saved before the
									// login screen starts.
									sweetAlertDialog.dismiss();
									Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", CostDetailActivity.this);
									mTencent.logout(CostDetailActivity.this);
										BaseApplication.getInstance().getSp().edit()
										.putBoolean("isFirstLogin", false)
										.commit();
										BaseApplication.getInstance().getSp().edit()
										.putString("token", "")
										.commit();
										AppManager.getAppManager().finishMainActivity();
										CommonUtil.startActivity(CostDetailActivity.this, LoginNewActivity.class,
												Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
							});
							sweetAlertDialog.show();
						}
					}
				}
			});		
		}
	}
	
	@Override
	public void finish(View v) {
		// Handler for the back view declared by BaseActivity. It simply closes this screen.
		finish();
	}

	/**
	 * Left empty, so a reload request from BaseActivity does not fetch the detail again.
	 */
	@Override
	protected void doReload() {
		
	}

}
