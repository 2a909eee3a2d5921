/*
 * Screen for resetting a forgotten password with a phone number, an SMS code and a new password
 * entered twice. The four text fields share this activity as their TextWatcher, so every edit
 * re-runs onTextChanged, which enables the submit button and attaches the shared onClick listener
 * only while all four fields are non-empty. The get-code button validates the phone and calls
 * getCode, which disables the button, posts the number and, on status "200", starts the 60-second
 * TimeCount that later re-enables it. Submit runs a chain of validations before subbmitData posts
 * all four values and closes the screen on status "200".
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CommonInfo;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity implements TextWatcher{
	
	/**
	 * Acts as the get-code button; its clickability and colours are the lock that keeps a second
	 * code request from starting while one is pending or the countdown runs.
	 */
	private Button getCodeText;
	private Button subbmitBtn;
	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private EditText confirmPwdEdit;
	
	private DataLoadingDialog mDataLoadingDialog;
	private TimeCount timeCount;
	
	private ImageView iv_new_pass;
	private ImageView iv_new_pass_again;
	
	/**
	 * The four form strings are copied from the fields on click and read later by getCode and
	 * subbmitData, so those methods must only run after onClick has filled them.
	 */
	private String phoneNum;
	private String codeNum;
	private String pwdString;
	private String confirmPwdString;
	/**
	 * Holds the most recently inflated dialog_tip popup content; both request callbacks overwrite
	 * it.
	 */
	private View view;

	/**
	 * Launches the screen with a plain intent; callers need nothing but a Context.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, FindPwdActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// Registers with AppManager so its shared finish helpers can also close this activity.
		AppManager.getAppManager().addActivity(this);
		actionBar();
		mTextView.setText("修改密码");
		TCAgent.onPageStart(this, "修改密码");
		initView();
	}

	/**
	 * The submit button gets no listener here; onTextChanged attaches it once every field has
	 * text, so it stays inert until then.
	 */
	private void initView() {
		phoneEditText = (EditText) findViewById(R.id.phone_num_edittext);
		codeEditText = (EditText) findViewById(R.id.code_edittext);
		pwdEditText = (EditText) findViewById(R.id.new_pwd_edittext);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_edittext);
		getCodeText = (Button) findViewById(R.id.getcode_text);
		subbmitBtn = (Button) findViewById(R.id.subbmit_btn);
		phoneEditText.addTextChangedListener(this);
		codeEditText.addTextChangedListener(this);
		pwdEditText.addTextChangedListener(this);
		confirmPwdEdit.addTextChangedListener(this);
		
		getCodeText.setOnClickListener(onClick);
		
		mDataLoadingDialog = new DataLoadingDialog(this);
		// 60000 ms with a 1000 ms interval gives about sixty ticks, and each tick rewrites the
		// button label with the seconds left.
		timeCount = new TimeCount(60000, 1000);
		
		LinearLayout ll_new_pass = (LinearLayout)findViewById(R.id.ll_new_pass);
		LinearLayout ll_new_pass_again = (LinearLayout)findViewById(R.id.ll_new_pass_again);
		
		iv_new_pass = (ImageView) findViewById(R.id.iv_new_pass);
		iv_new_pass.setSelected(false);
		
		// Tapping the whole row toggles the eye icon; the icon's selected state records whether
		// the password is shown as plain text.
		ll_new_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewGroup.LayoutParams layoutParams = iv_new_pass.getLayoutParams();
				if(iv_new_pass.isSelected() == false){
					iv_new_pass.setSelected(true);
					iv_new_pass.setImageResource(R.drawable.icon_password_open);
					// The open-eye icon is 12dp tall and the closed one 8dp, both 17dp wide, so
					// the size is reset on every toggle.
					layoutParams.width = (int) Utils.dip2px(17);
					layoutParams.height = (int) Utils.dip2px(12);
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					iv_new_pass.setSelected(false);
					iv_new_pass.setImageResource(R.drawable.icon_password_close);
					
					layoutParams.width = (int) Utils.dip2px(17);
					layoutParams.height = (int) Utils.dip2px(8);
					pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		
		iv_new_pass_again = (ImageView) findViewById(R.id.iv_new_pass_again);
		iv_new_pass_again.setSelected(false);
		
		// Same toggle as the first password row, applied to the confirmation field.
		ll_new_pass_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewGroup.LayoutParams layoutParams = iv_new_pass_again.getLayoutParams();
				if(iv_new_pass_again.isSelected() == false){
					iv_new_pass_again.setSelected(true);
					iv_new_pass_again.setImageResource(R.drawable.icon_password_open);
					layoutParams.width = (int) Utils.dip2px(17);
					layoutParams.height = (int) Utils.dip2px(12);
					confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					iv_new_pass_again.setSelected(false);
					iv_new_pass_again.setImageResource(R.drawable.icon_password_close);
					
					layoutParams.width = (int) Utils.dip2px(17);
					layoutParams.height = (int) Utils.dip2px(8);
					confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.getcode_text:
				// Re-reads the trimmed phone here because getCode uses the field value, not what
				// was typed when the screen opened.
				phoneNum = phoneEditText.getText().toString().trim();
				if(TextUtils.isEmpty(phoneNum)) {
					new SweetAlertDialog(FindPwdActivity.this).setTitleText("提示").setContentText("请输入手机号码").show();
				} else if(!CommonUtil.isMobileNO(phoneNum)) {
					new SweetAlertDialog(FindPwdActivity.this).setTitleText("提示").setContentText("请输入正确的手机号码").show();
				} else {
					getCode();
				}
				break;
			case R.id.subbmit_btn:
				// Checks run in a fixed order and only the first failure is shown, for example
				// "abc12" with a filled code passes the empty and character checks but fails the 6
				// to 16 length check.
				phoneNum = phoneEditText.getText().toString().trim();
				codeNum = codeEditText.getText().toString().trim();
				pwdString = pwdEditText.getText().toString().trim();
				confirmPwdString = confirmPwdEdit.getText().toString().trim();
				if(TextUtils.isEmpty(codeNum)) {
					ToastUtil.showShort("验证码不能为空");
				}else if(TextUtils.isEmpty(pwdString) ||TextUtils.isEmpty(confirmPwdString)){
					ToastUtil.showShort("密码不能为空");
				}else if(CommonUtil.containsEmoji(pwdString) || CommonUtil.isCN(pwdString)
						||CommonUtil.containsEmoji(confirmPwdString)
						||CommonUtil.isCN(confirmPwdString)){
					ToastUtil.showShort("密码中不能包含表情或中文字符");
				} else if(pwdString.length() < 6 || pwdString.length() > 16){
					ToastUtil.showShort("密码为6~16位、数字、字母或常用字符的任意组合");
				} else if(TextUtils.isEmpty(phoneNum)) {
					ToastUtil.showShort("请输入手机号码");
				} else if(!CommonUtil.isMobileNO(phoneNum)) {
					ToastUtil.showShort("请输入正确的手机号码");
				} else if(!pwdString.equals(confirmPwdString)) {
					ToastUtil.showShort("两次密码不一致");
				} else {
					subbmitData();
				}
				
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Repeats the empty-phone check so the request is never sent without a number, then gives up
	 * early when there is no network.
	 */
	private void getCode() {
		if(TextUtils.isEmpty(phoneNum)) {
			ToastUtil.showShort("请输入手机号码");
		} else if(!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(R.string.no_network_title);
		} else {
			mDataLoadingDialog.show();
			RequestParams params = new RequestParams();
			params.put("mobile", phoneNum);
			// Greys out and disables the button before posting so a second tap cannot send a
			// duplicate request; every failure path below must re-enable it.
			getCodeText.setTextColor(getResources().getColor(R.color.common_333333));
			getCodeText.setBackgroundResource(R.drawable.common_5radius_white_empty_shape);
			getCodeText.setClickable(false);
			HttpUtil.post("https://app.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					ToastUtil.showShort(R.string.title_request_server_fail);
					mDataLoadingDialog.dismiss();
					restoreGetCodeButton();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					mDataLoadingDialog.dismiss();
					if(statusCode == 200) {
						Gson mGson = new Gson();
						// A null parse result or a non-200 HTTP code both fall through to
						// restoreGetCodeButton so the user can retry.
						IsRegisterInfo isRegisterInfo = mGson.fromJson(responseString, IsRegisterInfo.class);
						if(isRegisterInfo != null) {
							if("200".equals(isRegisterInfo.status)) {
								ToastUtil.showShort("验证码已发送");
								// On success the button stays disabled and TimeCount takes over
								// its label until onFinish re-enables it.
								timeCount.start();
							}else if("801".equals(isRegisterInfo.status)){
								view = View.inflate(FindPwdActivity.this, R.layout.dialog_tip, null);
								final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
								popupWindow.setTouchable(true);
								view.setFocusable(true);
								view.setFocusableInTouchMode(true);
								popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
								popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
								popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

								TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
								contentText.setText(getResources().getText(R.string.token_lose));
								Button yesbtn = (Button)view.findViewById(R.id.tip_yes_btn);
								yesbtn.setText("确定");
								yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
								yesbtn.setBackgroundResource(R.drawable.common_btn_select);
								yesbtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Confirming clears the login flags and token in shared
										// preferences, closes the main activity and reopens the
										// login screen with CLEAR_TOP.
										BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
										BaseApplication.getInstance().getSp().edit().putString("token","").commit();
										AppManager.getAppManager().finishMainActivity();
										CommonUtil.startActivity(FindPwdActivity.this, LoginNewActivity.class,Intent.FLAG_ACTIVITY_CLEAR_TOP);
										popupWindow.dismiss();
									}
								});
								Button noBtn = (Button)view.findViewById(R.id.tip_no_btn);
								noBtn.setVisibility(View.GONE);
								ImageView line = (ImageView)view.findViewById(R.id.line);
								line.setVisibility(View.GONE);
							}else {
								getCodeText.setText(R.string.reget_code);
								getCodeText.setTextColor(getResources().getColor(R.color.white));
								getCodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
								getCodeText.setClickable(true);
							}
						} else {
							restoreGetCodeButton();
						}
					} else {
						restoreGetCodeButton();
					}
				}
				
			});
		}
	}
	
	/**
	 * Puts the get-code button back in its ready state: re-get text, white on red, clickable.
	 */
	private void restoreGetCodeButton() {
		getCodeText.setText(R.string.reget_code);
		getCodeText.setTextColor(getResources().getColor(R.color.white));
		getCodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
		getCodeText.setClickable(true);
	}
	
	/**
	 * Sends phonenumber, phonecode, passwd and confirmPwd; the loading dialog is dismissed on both
	 * success and failure.
	 */
	private void subbmitData() {
		if(!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(R.string.no_network_title);
		} else {
			mDataLoadingDialog.show();
			RequestParams params = new RequestParams();
			params.put("phonenumber", phoneNum);
			params.put("phonecode", codeNum);
			params.put("passwd", pwdString);
			params.put("confirmPwd", confirmPwdString);
			HttpUtil.post("https://app.example/R2Customer/customer/callbackpasswd", params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							ToastUtil.showShort(R.string.title_request_fail);
							mDataLoadingDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							mDataLoadingDialog.dismiss();
							if (statusCode == 200) {
								Gson mGson = new Gson();
								CommonInfo commonInfoInfo = mGson.fromJson(
										responseString, CommonInfo.class);
								if (commonInfoInfo != null) {
									// The server message is shown for every parsed response,
									// whatever its status, and only "200" closes the screen.
									ToastUtil.showShort(commonInfoInfo.msg);
									if("200".equals(commonInfoInfo.status)) {
										FindPwdActivity.this.finish();
									}else if("801".equals(commonInfoInfo.status)){
										view = View.inflate(FindPwdActivity.this, R.layout.dialog_tip, null);
										final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
										popupWindow.setTouchable(true);
										view.setFocusable(true);
										view.setFocusableInTouchMode(true);
										popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
										popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
										popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

										TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
										contentText.setText(getResources().getText(R.string.token_lose));
										Button yesbtn = (Button)view.findViewById(R.id.tip_yes_btn);
										yesbtn.setText("确定");
										yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
										yesbtn.setBackgroundResource(R.drawable.common_btn_select);
										yesbtn.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
												BaseApplication.getInstance().getSp().edit().putString("token","").commit();
												AppManager.getAppManager().finishMainActivity();
												CommonUtil.startActivity(FindPwdActivity.this, LoginNewActivity.class,Intent.FLAG_ACTIVITY_CLEAR_TOP);
												popupWindow.dismiss();
											}
										});
										Button noBtn = (Button)view.findViewById(R.id.tip_no_btn);
										noBtn.setVisibility(View.GONE);
										ImageView line = (ImageView)view.findViewById(R.id.line);
										line.setVisibility(View.GONE);
									}
								}
							}
						}

					});
		}
	}
	
	/**
	 * Inner class so its callbacks can drive getCodeText directly; it is cancelled in onDestroy so
	 * it never touches views after the screen is gone.
	 */
	class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeText.setText(R.string.reget_code);
			getCodeText.setTextColor(getResources().getColor(R.color.white));
			getCodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
			getCodeText.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeText.setClickable(false);
			getCodeText.setClickable(false);
			getCodeText.setTextColor(getResources().getColor(R.color.common_333333));
			// Integer division truncates, so 59500 ms left shows as "59s".
			getCodeText.setText(millisUntilFinished / 1000 + "s");
		}

	}

	@Override
	protected void doReload() {

	}
	
	/**
	 * Handler for the layout's back control, closing this screen.
	 */
	@Override
	public void finish(View view) {
		this.finish();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	/**
	 * Fires for an edit in any of the four fields, since each registers this activity as its
	 * watcher, and it compares raw lengths, so spaces alone count as filled here.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(phoneEditText.getText().toString().length() > 0 && codeEditText.getText().toString().length() > 0
				&& pwdEditText.getText().toString().length() > 0 && confirmPwdEdit.getText().toString().length() > 0) {
			subbmitBtn.setBackgroundResource(R.drawable.common_btn_shape);
			subbmitBtn.setEnabled(true);
			subbmitBtn.setOnClickListener(onClick);
		} else {
			subbmitBtn.setBackgroundResource(R.drawable.common_gray_btn);
			subbmitBtn.setEnabled(false);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Accepts a null or empty input; otherwise the whole sequence must match the pattern, and the
	 * pattern's single character class allows only one character, so "a" passes and "ab" fails.
	 */
	private boolean pswFilter(CharSequence source) {
		boolean result = true;
		if (!TextUtils.isEmpty(source)) {
			String maths = "[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]";
			Pattern pattern = Pattern.compile(maths);
			Matcher matcher = pattern.matcher(source);
			if (!matcher.matches()) {
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the analytics page started in onCreate and stops the countdown before views are
		// released.
		TCAgent.onPageEnd(this, "修改密码");
		if(timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
	}

}
