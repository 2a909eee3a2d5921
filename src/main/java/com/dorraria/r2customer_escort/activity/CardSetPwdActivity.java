/*
 * Lets a logged-in user set a six-digit payment password for their card and, on success, marks the
 * account as bound and shows a confirmation popup. Both input fields feed afterTextChanged, which
 * only enables the next button once each holds text; onClick then checks the length and that the
 * two entries match before calling doSetPwd. doSetPwd posts the card number and the hashed
 * password, and on a server status of "200" it updates the stored user info and calls
 * showCardSuccessDialog. The popup's confirm button closes every activity registered with
 * AppManager, including this one.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.bean.NCheckInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * The activity is its own TextWatcher for both password fields and its own click listener for the
 * next button.
 */
public class CardSetPwdActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
	private EditText pwdText,confirmPwdText;
	private Button nextBtn;
	/**
	 * Filled from the two fields on each click; doSetPwd reads secPwd, which equals firstPwd by
	 * the time it runs.
	 */
	private String firstPwd ="";
	private String secPwd = "";
	private PopupWindow successPopwindow;
	private View successView;
	private TextView tipsTextView;
	private DataLoadingDialog mDataLoadingDialog;
	
	
	public static void open(Context context){
		Intent intent = new Intent(context, CardSetPwdActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ncard_set_pwd);
		actionBar();
	
		// Card type "2" gets the S-card title and "1" the N-card title; any other value keeps the
		// layout's title and starts no page tracking.
		if("2".equals(LoginManager.getUserInfo().getCardType())){
			mTextView.setText("S卡激活");
			TCAgent.onPageStart(this, "修改支付密码");
		}else if("1".equals(LoginManager.getUserInfo().getCardType())){
			mTextView.setText("N卡激活");
			TCAgent.onPageStart(this, "修改支付密码");
		}
		
		// Registering here is what lets the popup's confirm button close this screen through
		// finishAllActivity.
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		mDataLoadingDialog = new DataLoadingDialog(this);
		pwdText = (EditText)findViewById(R.id.pwd_text);
		confirmPwdText = (EditText)findViewById(R.id.confirm_pwd_text);
		nextBtn = (Button)findViewById(R.id.next_btn);
		pwdText.addTextChangedListener(this);
		confirmPwdText.addTextChangedListener(this);
		nextBtn.setOnClickListener(this);
		// Starts disabled because both fields are empty; afterTextChanged enables it later.
		nextBtn.setEnabled(false);
		
		tipsTextView = (TextView)findViewById(R.id.tips_text);
		if("2".equals(LoginManager.getUserInfo().getCardType())){
			tipsTextView.setText("设置S卡支付密码");
		}else if("1".equals(LoginManager.getUserInfo().getCardType())){
			tipsTextView.setText("设置N卡支付密码");
		}
	}
	
	

	@Override
	protected void doReload() {

	}

	@Override
	public void finish(View v) {
		finish();
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.next_btn:
			firstPwd = pwdText.getText().toString().trim();
			secPwd  = confirmPwdText.getText().toString().trim();
			// The length is checked after trimming, so "12345 " counts as 5 characters and is
			// rejected.
			if(firstPwd.length()!=6){
				ToastUtils.showToast(this, "密码必须为6位哦");
			}else{
				// Runs only when the first entry has six characters, so a matching second entry
				// also has six.
				if(firstPwd.equals(secPwd)){
					doSetPwd();
					
				}else{
					ToastUtils.showToast(this, "两次密码不一致");
				}
			}
			break;
		}
		
	}

	/**
	 * 设置密码
	 */
	private void doSetPwd() {
		
		// With no network, no dialog is shown and no request is sent.
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(R.string.no_network_title);
		} else {
			mDataLoadingDialog.show();
			RequestParams params = new RequestParams();
			params.put("cardNumber", (LoginManager.getUserInfo()).getCardNumber());
			// Only the confirmed entry is sent, passed through CommonUtil.md5 rather than as
			// typed.
			params.put("passwd", CommonUtil.md5(secPwd));
			HttpUtil.post("https://api.example/R2Customer/customer/addCardPasswd", params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							mDataLoadingDialog.dismiss();
							ToastUtils.showToast(CardSetPwdActivity.this, "设置失败，请稍后重试");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							mDataLoadingDialog.dismiss();
							// Success needs both HTTP 200 and a body status of "200". If the body
							// parses to null, or the HTTP code is not 200, the dialog just closes
							// with no message.
							if(statusCode == 200){
								Gson gson = new Gson();
								NCheckInfo info = gson.fromJson(responseString, NCheckInfo.class);
								if(info != null){
									if("200".equals(info.getStatus())){
										MyUserInfo userInfo = LoginManager.getUserInfo();
										userInfo.setBind("true");
										// Updates the existing stored record if one exists and
										// otherwise saves a new one, so the bind flag persists
										// either way.
										if(LoginManager.isExists()){
											LoginManager.modifyUserInfo(userInfo);
										}else{
											LoginManager.saveOrUpdate(userInfo);
										}
										showCardSuccessDialog();
									}else{
										ToastUtils.showToast(CardSetPwdActivity.this, info.getMsg());
									}
								}
							}
						}
					});
		}
	
	}
	
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only emptiness is checked here. For example, "123" and "9" enable the button, and
		// onClick then rejects them for length.
		if(pwdText.getText().toString().length()>0&&confirmPwdText.getText().toString().length()>0){
			nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
			nextBtn.setEnabled(true);
			nextBtn.setOnClickListener(this);
		}else{
			nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
			nextBtn.setEnabled(false);
		}
		
	}
	
	private void showCardSuccessDialog() {

		// Passes 0.5f to backgroundAlpha while the popup is up. Both the confirm handler and the
		// dismiss listener pass 1f back.
		backgroundAlpha(0.5f);
		successView = View.inflate(this, R.layout.layout_card_success_dialog, null);
		
		successPopwindow = new PopupWindow(successView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		TextView confirm = (TextView) successView.findViewById(R.id.confirm_text);
		TextView tipText = (TextView) successView.findViewById(R.id.tips_text);
		final TextView nContentText = (TextView) successView.findViewById(R.id.n_content_text);
		TextView sContentText = (TextView) successView.findViewById(R.id.s_content_text);
		if("2".equals(LoginManager.getUserInfo().getCardType())){
			tipText.setText("恭喜，S卡激活成功！");
			nContentText.setVisibility(View.GONE);
			sContentText.setVisibility(View.VISIBLE);
		}else if("1".equals(LoginManager.getUserInfo().getCardType())){
			tipText.setText("恭喜，N卡激活成功！");
			nContentText.setVisibility(View.VISIBLE);
			sContentText.setVisibility(View.GONE);
		}
		confirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes all tracked activities before dismissing the popup, so the user leaves
				// the whole card-activation flow rather than just this screen.
				AppManager.getAppManager().finishAllActivity();
				successPopwindow.dismiss();
				backgroundAlpha(1f);
			}
			
		});
		successPopwindow.showAtLocation(successView, Gravity.CENTER, 0, 0);
		successPopwindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		successPopwindow.setOutsideTouchable(true);
		// Restores the alpha for any dismissal, including outside touches enabled just above, not
		// only the confirm button.
		successPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		successView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		// Dismisses a still-visible popup before the activity is destroyed, so its window does not
		// outlive the activity.
		if (successPopwindow != null && successPopwindow.isShowing()) {
			successPopwindow.dismiss();
		}
		super.onDestroy();
		TCAgent.onPageEnd(this, "修改支付密码");
	}
}
