/*
 * Runs the second registration step: it takes the phone number and invitation code from the
 * launching Intent, requests an SMS code right away, and registers the user with that code and a
 * password. getCode posts the number, and on a "200" status it starts TimeCount, which keeps the
 * re-get link disabled for 60 seconds; each failure path re-enables the link directly. The text
 * watcher enables the register button only while all three fields are non-empty, and a tap runs
 * local checks before doRegister posts the form. A successful registration stores the token and
 * flags in shared preferences, saves the user through LoginManager and opens the main tabs.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.bean.RegisterInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity itself listens to text changes in the three fields and to taps on the two eye
 * toggles; taps on the code link and the register button go through the separate onClick field
 * instead.
 */
public class RegisterStepActivity extends BaseActivity implements TextWatcher,View.OnClickListener {

	private TextView inputText;
	private EditText codeEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEdit;
	private FrameLayout eye1Layout;
	private FrameLayout eye2Layout;
	private ImageView iconEye1;
	private ImageView iconEye2;
	private Button registerBtn;
	/**
	 * True means the field is currently masked; each tap on its eye toggle flips the flag together
	 * with the icon and input type.
	 */
	private Boolean isCheck=true;
	private Boolean isConCheck=true;
	private TextView getcodeText;
	private String phoneNum;
	/**
	 * These three strings are filled, trimmed, only by the register-button handler, and doRegister
	 * sends them, so doRegister must run after that validation.
	 */
	private String codeString;
	private String passwordString;
	private String confirmString;
	/**
	 * Replaced in initView by the Intent extra, which is null when the extra is absent, and sent
	 * as-is as registerInvitationCode.
	 */
	private String invitationCode="";
	private DataLoadingDialog mDataLoadingDialog;
	private String token;
	/**
	 * Created in initView and cancelled in onDestroy so that no tick reaches the views after the
	 * activity is gone.
	 */
	private TimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step);
		AppManager.getAppManager().addActivity(this);
		actionBar();
		mTextView.setText("新用户注册");
		TCAgent.onPageStart(this, "注册页下一步");
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeCount.cancel();
		TCAgent.onPageEnd(this, "注册页下一步");
	}
	
	private void initView(){
		// Used both as the "mobile" parameter for the code request and as "phonenumber" at
		// registration; the prompt text is only built when it is non-empty.
		phoneNum = getIntent().getStringExtra("phoneNum");
		inputText = (TextView)findViewById(R.id.input_text);
		if(!TextUtils.isEmpty(phoneNum)){
			inputText.setText(getResources().getString(R.string.title_input_text)+phoneNum+getResources().getString(R.string.title_input_code_text));
		}
		invitationCode = getIntent().getStringExtra("invitationCode");
		codeEditText = (EditText)findViewById(R.id.code_text);
		passwordEditText = (EditText)findViewById(R.id.password_text);
		confirmPwdEdit = (EditText)findViewById(R.id.confirm_password_text);
		registerBtn = (Button)findViewById(R.id.register_btn);
		codeEditText.addTextChangedListener(this);
		passwordEditText.addTextChangedListener(this);
		confirmPwdEdit.addTextChangedListener(this);
		mDataLoadingDialog = new DataLoadingDialog(this);
		getcodeText = (TextView)findViewById(R.id.getcode);
		getcodeText.setOnClickListener(onClick);
		// Runs for 60 s and ticks each second; the label shows whole seconds left.
		timeCount = new TimeCount(60000,1000);
		eye1Layout = (FrameLayout)findViewById(R.id.password_flag);
		eye2Layout = (FrameLayout)findViewById(R.id.password_flag2);
		iconEye1 = (ImageView)findViewById(R.id.password_switch);
		iconEye2 = (ImageView)findViewById(R.id.password_switch2);
		eye1Layout.setOnClickListener(this);
		eye2Layout.setOnClickListener(this);
		// The first code is sent without a tap; the link only becomes "re-get" after the countdown,
		// after a non-200 reply or after a failed request.
		getCode();
	}
		//获取验证码倒计时类
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
			}
			@Override
			public void onFinish() {
				getcodeText.setText(R.string.reget_code);
				getcodeText.setTextColor(getResources().getColor(R.color.common_f23030));
				getcodeText.setClickable(true);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Disabling again on every tick keeps the link inert for the whole countdown even
				// though getCode already disabled it.
				getcodeText.setClickable(false);
				getcodeText.setTextColor(getResources().getColor(R.color.common_999999));
				// Integer division drops the remainder, so 42 700 ms remaining shows "42s".
				getcodeText.setText(millisUntilFinished /1000 +"s");
			}
		}
		
	/**
	 * Handles the code link and the register button; the button gets this listener only from
	 * onTextChanged, once all three fields have text.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.getcode:
					getCode();
					break;
				case R.id.register_btn:
					codeString = codeEditText.getText().toString().trim();
					passwordString = passwordEditText.getText().toString().trim();
					confirmString = confirmPwdEdit.getText().toString().trim();
					// The checks run in order and the first failure shows a toast and stops, e.g.
					// code "12345" passes the empty check but fails the length-6 check.
					if(TextUtils.isEmpty(codeString)){
						ToastUtil.showShort("验证码不能为空");
						return;
					}
					if(codeString.length()!=6){
						ToastUtil.showShort("请输入正确的验证码");
						return;
					}
					if(TextUtils.isEmpty(passwordString) || TextUtils.isEmpty(confirmString)){
						ToastUtil.showShort("密码不能为空");
						return;
					}
					// Both the password and its confirmation are screened for emoji and Chinese
					// characters before length is looked at.
					if(CommonUtil.containsEmoji(passwordString) || CommonUtil.isCN(passwordString) || CommonUtil.containsEmoji(confirmString) || CommonUtil.isCN(confirmString)){
						ToastUtil.showShort("密码中不能包含表情或中文字符");
						return;
					}
					// Only the first password's length is checked (6 to 16); the confirmation is
					// covered by the equality test below, so "abc12" fails here with the range
					// message.
					if(passwordString.length()<6 || passwordString.length()>16){
						ToastUtil.showShort("密码为6~16位、数字、字母或常用字符的任意组合");
						return;
					}
					if(!passwordString.equals(confirmString)){
						ToastUtil.showShort("密码输入不一致");
						return;
					}
					doRegister();
					break;
					default:
						break;
			}
		}
	};
	
	/**
	 * Without a network the method only shows a toast and leaves the link as it was; otherwise the
	 * loading dialog stays up until one of the response callbacks dismisses it.
	 */
	private void getCode(){
		if(!BaseApplication.getInstance().isNetworkAvailable(this)){
			ToastUtil.showShort(R.string.no_network_title);
			return;
		}else{
			mDataLoadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("mobile",phoneNum);
		// The link is grayed and disabled before the request is sent, so repeated taps cannot fire
		// a second request while this one is pending.
		getcodeText.setTextColor(getResources().getColor(R.color.common_999999));
		getcodeText.setClickable(false);
		HttpUtil.post("https://www.app.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShort(R.string.title_request_server_fail);
				mDataLoadingDialog.dismiss();
				getcodeText.setText(R.string.reget_code);
				getcodeText.setTextColor(getResources().getColor(R.color.common_f23030));
				getcodeText.setClickable(true);
			}
			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
				mDataLoadingDialog.dismiss();
				Gson gson = new Gson();
				IsRegisterInfo isRegisterInfo = gson.fromJson(responseString,IsRegisterInfo.class);
				if(isRegisterInfo!=null){
					// The status is compared as the string "200"; any other status leaves the
					// countdown unstarted and re-enables the link at once.
					if("200".equals(isRegisterInfo.status)){
						timeCount.start();
					}else{
						getcodeText.setText(R.string.reget_code);
						getcodeText.setTextColor(getResources().getColor(R.color.common_f23030));
						getcodeText.setClickable(true);
					}
				}
			}
		});
	}
	
	/**
	 * Posts the phone number, both password fields, the SMS code and the invitation code; the same
	 * network and loading-dialog handling as getCode applies.
	 */
	private void doRegister(){
		if(!BaseApplication.getInstance().isNetworkAvailable(this)){
			ToastUtil.showShort(R.string.no_network_title);
			return;
		}else{
			mDataLoadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("phonenumber",phoneNum);
		params.put("passwd",passwordString);
		params.put("confirmPassWord",confirmString);
		params.put("phoneCode",codeString);
		params.put("registerInvitationCode",invitationCode);
		HttpUtil.post("https://www.app.example/R2Customer/customer/userRegister", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShort(R.string.title_request_server_fail);
				mDataLoadingDialog.dismiss();
			}
			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
				mDataLoadingDialog.dismiss();
				Gson gson = new Gson();
				// When the HTTP status is not 200, only the loading dialog is dismissed and
				// nothing is shown.
				if(statusCode==200){
					// This is a text pre-check on the raw body. Only a parsed status of exactly
					// "200" proceeds. Any other body is shown to the user through
					// BaseResult.msg.
					if(responseString.contains("200")){
						Log.v("-----zhuce","register response received");
						RegisterInfo registerInfo = gson.fromJson(responseString,RegisterInfo.class);
						if("200".equals(registerInfo.status)){
							// The token is saved and both first-use flags are cleared; commit
							// writes each edit synchronously before the next line runs.
							token = registerInfo.data.result.token;
							BaseApplication.getInstance().getSp().edit().putString("token", token).commit();
							BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
							BaseApplication.getInstance().getSp().edit().putBoolean("isFirstIn", false).commit();
							MyUserInfo myUserInfo = new MyUserInfo();
							myUserInfo.setToken(token);
							// Certification and havePasswd are fixed values here rather than
							// fields of the response.
							myUserInfo.setCertification("");
							myUserInfo.setPhonenumber(registerInfo.data.result.phonenumber);
							myUserInfo.setLogoimage(registerInfo.data.result.logoimage);
							myUserInfo.setCustomerId(registerInfo.data.result.customerId);
							myUserInfo.setCardNumber(registerInfo.data.result.cardNumber);
							myUserInfo.setCardType(registerInfo.data.result.cardType);
							myUserInfo.setCardStatus(registerInfo.data.result.cardStatus);
							myUserInfo.setBind(registerInfo.data.result.bind);
							myUserInfo.setInvitationCode(registerInfo.data.result.invitationCode);
							myUserInfo.setHavePasswd("1");
							// The red-packet list is kept as a JSON string inside the user record.
							myUserInfo.setRedPacket(new Gson().toJson(registerInfo.data.result.redpackList));
							// An existing stored user record is modified in place, otherwise a new
							// one is saved.
							if(LoginManager.isExists()){
								LoginManager.modifyUserInfo(myUserInfo);
							}else{
								LoginManager.saveOrUpdate(myUserInfo);
							}
							BaseApplication.getInstance().getSp().edit().putBoolean("isFirstGuide", true).commit();
							// The activity finishes after opening the main tabs so that going back
							// does not land on this step again.
							MainTabActivity.open(RegisterStepActivity.this);
							RegisterStepActivity.this.finish();
						}else{
							BaseResult baseResult = gson.fromJson(responseString,BaseResult.class);
							ToastUtil.showShort(baseResult.msg);
						}
					}else{
						BaseResult baseResult = gson.fromJson(responseString,BaseResult.class);
						ToastUtil.showShort(baseResult.msg);
					}
				}
			}
		});
	}

	/**
	 * Each toggle swaps the icon, the flag and one of two input-type values as a pair; moving the
	 * selection to the end keeps the cursor after the text once the input type changes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.password_flag:
			if(isCheck){
				isCheck=false;
				iconEye1.setImageResource(R.mipmap.icon_password_open);
				passwordEditText.setInputType(0x91);
				passwordEditText.setSelection(passwordEditText.getText().toString().length());
			}else{
				isCheck=true;
				iconEye1.setImageResource(R.mipmap.icon_password_close);
				passwordEditText.setInputType(0x81);
				passwordEditText.setSelection(passwordEditText.getText().toString().length());
			}
			
			break;
		case R.id.password_flag2:
			if(isConCheck){
				isConCheck=false;
				iconEye2.setImageResource(R.mipmap.icon_password_open);
				confirmPwdEdit.setInputType(0x91);
				confirmPwdEdit.setSelection(confirmPwdEdit.getText().toString().length());
			}else{
				isConCheck=true;
				iconEye2.setImageResource(R.mipmap.icon_password_close);
				confirmPwdEdit.setInputType(0x81);
				confirmPwdEdit.setSelection(confirmPwdEdit.getText().toString().length());
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		// Any of the three fields triggers this, and the state is rebuilt from all three fields,
		// not from the changed text alone.
		if((codeEditText.getText().toString().length()>0)
				&&(passwordEditText.getText().toString().length()>0)
				&&(confirmPwdEdit.getText().toString().length()>0)){
			registerBtn.setBackgroundResource(R.drawable.common_btn_shape);
			registerBtn.setEnabled(true);
			registerBtn.setOnClickListener(onClick);
		}else{
			registerBtn.setBackgroundResource(R.drawable.common_gray_btn);
			registerBtn.setEnabled(false);
		}

		// Each eye toggle is visible only while its own field has text.
		if(passwordEditText.getText().toString().length()>0){
			eye1Layout.setVisibility(View.VISIBLE);
		}else{
			eye1Layout.setVisibility(View.GONE);
		}

		if(confirmPwdEdit.getText().toString().length()>0){
			eye2Layout.setVisibility(View.VISIBLE);
		}else{
			eye2Layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
	
	@Override
	protected void doReload() {

	}
	@Override
	public void finish(View v) {
		View view = View.inflate(this, R.layout.dialog_tip, null);
		final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 显示PopupWindow
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		TextView tipTitle = (TextView) view
				.findViewById(R.id.tip_content_textview);
		tipTitle.setText("验证码短信可能略有延迟，确定返回并重新开始?");
		Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
		yesbtn.setText("返回");
		yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
		yesbtn.setBackgroundResource(R.drawable.selector_right_btn);
		yesbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				finish();
			}
		});
		Button nobtn = (Button) view.findViewById(R.id.tip_no_btn);
		nobtn.setText("等待");
		nobtn.setTextColor(getResources().getColor(R.color.common_0076FF));
		nobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * 密码过滤器
	 */
	private boolean pswFilter(CharSequence str) {
		// Null or empty input counts as passing; otherwise the result is Matcher.matches() of the
		// whole input against the character-class pattern.
		if (!TextUtils.isEmpty(str)) {
			String regEx = "[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;]";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(str);
			return matcher.matches();
		}
		return true;
	}
}
