/*
 * Runs the login screen: it checks a phone number and password, posts them to the login endpoint,
 * and on a "200" status saves the token and profile before opening the main tab screen. One text
 * watcher serves both fields and enables the submit button only while both hold text. In this code
 * the submit click listener is attached only inside that watcher. The new-user link starts QQ
 * login through the Tencent SDK. Its result comes back through onActivityResult into BaseListener,
 * which copies the returned access token and openid onto the Tencent instance.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.LoginInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private static final String DEFAULT_USERNAME = "";
    /**
     * Same key as the literal "username" used by saveUserName and getUserName, so the phone number
     * stored after a successful login prefills the field on the next launch.
     */
    public static final String USERNAME_KEY = "username";
	/**
	 * Read by getRemember, which defaults to true when nothing has been stored.
	 */
	private static final String REMEMBER_USERNAME_KEY = "remember";

    private EditText userNameText;
    private EditText passWordText;
	private CheckBox cb;

    private TextView submitBtn, newUserText, findPwdText;

    private ImageView mPasswordImage;
    private FrameLayout mPasswordLayout;
	private String token;
	private String userName;
    private String passWord;

	private DataLoadingDialog progressDialog;

	/**
	 * True while the password is masked; the password_flag click listener flips it on each tap.
	 */
	private Boolean isCheck = true;
	public static String mAppid;
	public static String nicknameString = null;
	public static String openidString = null;
	/**
	 * Created in loginQQ; initOpenidAndToken uses it, so that callback depends on loginQQ having
	 * run first.
	 */
	private Tencent mTencent;
	public static QQAuth mQQAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppManager.getAppManager().addActivity(this);
		// Paired with onPageEnd in onDestroy so the analytics page span covers this screen's
		// lifetime.
		TCAgent.onPageStart(this, "登录");
		initView();
	}

	@Override
	protected void doReload() {

	}

	@Override
	public void finish(View view) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "登录");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录及应用吧的回调请求码
		if (requestCode == 11101 || requestCode == 10102) {
			// Hands the result to the Tencent SDK, which reports it to a fresh BaseListener; other
			// request codes go only to the superclass.
			Tencent.onActivityResultData(requestCode, resultCode, data, new BaseListener());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initView() {
		progressDialog = new DataLoadingDialog(this);
		userNameText = (EditText) findViewById(R.id.login_user_et);
		passWordText = (EditText) findViewById(R.id.login_pswd_et);
		cb = (CheckBox) findViewById(R.id.login_checkbox);
		submitBtn = (TextView) findViewById(R.id.login_btn);
		mPasswordImage=(ImageView)findViewById(R.id.password_switch);
		mPasswordLayout=(FrameLayout)findViewById(R.id.password_flag);
		newUserText=(TextView)findViewById(R.id.new_user_text);
		findPwdText=(TextView)findViewById(R.id.find_password_text);
		newUserText.setOnClickListener(this);
		findPwdText.setOnClickListener(this);
		
			// Prefills the stored username, which is empty on first run; the cursor is moved to
			// the end only when there is text to move past.
			userNameText.setText(getUserName());
			if (getUserName().length() > 0) {
				userNameText.setSelection(getUserName().length());
			}
		// Both fields share this watcher, so an edit to either one re-evaluates the submit button.
		userNameText.addTextChangedListener(this);
		passWordText.addTextChangedListener(this);
		//设置密码可视或不可视
		mPasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCheck) {
					isCheck=false;
					mPasswordImage.setImageResource(R.mipmap.icon_password_open);
					passWordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					// Places the cursor back at the end after the input type is switched.
					passWordText.setSelection(passWordText.getText().toString().length());
				}else{
					isCheck=true;
					mPasswordImage.setImageResource(R.mipmap.icon_password_close);
					passWordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passWordText.setSelection(passWordText.getText().toString().length());
				}
			}
		});
	}

	private void doLogin(final String nameString,final String passString) {
		// The network is checked again here; the onClick path has already checked it and shows a
		// dialog, while this branch shows a toast.
		if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
			ToastUtil.showShort(R.string.no_network_title);
		} else {
				// Shown before the asynchronous post; each callback below dismisses it.
				progressDialog.show();
				RequestParams params = new RequestParams();
				params.put("phonenumber", nameString);
				params.put("passwd", passString);

			HttpUtil.post("https://www.service.example/R2Customer/customer/userLogin", params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					new SweetAlertDialog(LoginActivity.this)
							.setTitleText("提示")
							.setContentText(getResources().getString(R.string.title_request_server_fail))
							.show();
					progressDialog.dismiss();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					progressDialog.dismiss();
					// Only HTTP 200 is handled; any other success code just closes the progress
					// dialog.
					if(statusCode==200){
						Gson gson=new Gson();
						// Any body containing "200" anywhere is parsed as LoginInfo; only other
						// bodies are parsed as BaseResult and their msg shown. If the text matches
						// but status is not "200", the LoginInfo msg is shown in a dialog.
						if(responseString.contains("200")){
							LoginInfo loginInfo=gson.fromJson(responseString,LoginInfo.class);
							if("200".equals(loginInfo.getStatus())){
								token=loginInfo.getData().getResult().getToken();
								// Each preference change is its own edit and synchronous commit:
								// token, then isFirstLogin=false, then the phone number under
								// USERNAME_KEY.
								BaseApplication.getInstance().getSp().edit().putString("token",token).commit();
								ToastUtil.showShort(loginInfo.getMsg());
								BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin",false).commit();
								BaseApplication.getInstance().getSp().edit().putString(USERNAME_KEY, loginInfo.getData().getResult().getPhonenumber()).commit();
								// Loads the existing local user record and overwrites its fields
								// with the server result before saving it.
								MyUserInfo myUserInfo=LoginManager.getUserInfo();
								myUserInfo.setToken(token);
								myUserInfo.setPhonenumber(loginInfo.getData().getResult().getPhonenumber());
								myUserInfo.setCertification(loginInfo.getData().getResult().getCertification());
								myUserInfo.setLogoimage(loginInfo.getData().getResult().getLogoimage());
								myUserInfo.setCustomerId(loginInfo.getData().getResult().getCustomerId());
								myUserInfo.setLogo(loginInfo.getData().getResult().getLogo());
								myUserInfo.setCompanyname(loginInfo.getData().getResult().getCompanyname());
								myUserInfo.setCompanyphonenumber(loginInfo.getData().getResult().getCompanyphonenumber());
								myUserInfo.setCompanynameslim(loginInfo.getData().getResult().getCompanynameslim());
								myUserInfo.setCardNumber(loginInfo.getData().getResult().getCardNumber());
								myUserInfo.setCardType(loginInfo.getData().getResult().getCardType());
								myUserInfo.setCardStatus(loginInfo.getData().getResult().getCardStatus());
								myUserInfo.setBind(loginInfo.getData().getResult().getBind());
								myUserInfo.setInvitationCode(loginInfo.getData().getResult().getInvitationCode());
								// A non-empty red packet list is stored as a JSON string; null or
								// empty stores "", so readers never get a null from this path.
								if(loginInfo.getData().getResult().getRedpackList()!=null&&loginInfo.getData().getResult().getRedpackList().size()>0){
									myUserInfo.setRedPacket(new Gson().toJson(loginInfo.getData().getResult().getRedpackList()));
								}else{
									myUserInfo.setRedPacket("");
								}
								// Updates the stored record if one exists, otherwise creates it.
								if(LoginManager.isExists()){
									LoginManager.modifyUserInfo(myUserInfo);
								}else{
									LoginManager.saveOrUpdate(myUserInfo);
								}
								MainTabActivity.open(LoginActivity.this);
								// Finishing after opening the main screen keeps login out of the
								// back stack.
								LoginActivity.this.finish();
							}else{
								new SweetAlertDialog(LoginActivity.this)
										.setTitleText("提示")
										.setContentText(loginInfo.getMsg())
										.show();
							}
						}else{
							BaseResult baseResult=gson.fromJson(responseString, BaseResult.class);
							new SweetAlertDialog(LoginActivity.this)
									.setTitleText("提示")
									.setContentText(baseResult.msg)
									.show();
						}
					}
				}
			});
		}
	}
	
	private void saveUserName(String userName) {
		BaseApplication.getInstance().getSp().edit()
		.putString("username", userName).commit();
	}
	
	private void saveRemember(boolean remember){
		BaseApplication.getInstance().getSp().edit()
		.putBoolean(REMEMBER_USERNAME_KEY, remember).commit();
		
	}

	/**
	 * Defaults to "" when nothing is stored, which also makes the length check in initView false.
	 */
	private String getUserName() {
		 return BaseApplication.getInstance().getSp().getString("username", "");
	}
	
	private boolean getRemember() {
		 return BaseApplication.getInstance().getSp().getBoolean(REMEMBER_USERNAME_KEY, true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, username "138" with an empty password gives the gray, disabled button; one
		// character in each field enables it.
		if (userNameText.getText().toString().length() > 0
				&& passWordText.getText().toString().length() > 0) {
			submitBtn.setBackgroundResource(R.drawable.common_btn_shape);
			submitBtn.setEnabled(true);
			// Re-set on every qualifying edit, which simply replaces the same listener.
			submitBtn.setOnClickListener(this);
		} else {
			submitBtn.setBackgroundResource(R.drawable.common_gray_btn);
			submitBtn.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Only the username is trimmed; the password is sent exactly as typed.
			userName = CommonUtil.trim(userNameText.getText().toString());
			passWord = passWordText.getText().toString();
			// Checks run in order: empty phone, phone format, empty password, password rule,
			// network. The first failure shows a dialog and sends no request.
			if(TextUtils.isEmpty(userName)){
				new SweetAlertDialog(LoginActivity.this)
						.setTitleText("提示")
						.setContentText("请输入手机号码")
						.show();
			}else if (!CommonUtil.isMobileNO(userName)) {
				new SweetAlertDialog(LoginActivity.this)
						.setTitleText("提示")
						.setContentText("请输入正确的手机号码")
						.show();
			}
			else if(TextUtils.isEmpty(passWord)){
				new SweetAlertDialog(LoginActivity.this)
						.setTitleText("提示")
						.setContentText("请输入密码")
						.show();	}
			else if((!CommonUtil.isPasswordValid(passWord))){
				new SweetAlertDialog(LoginActivity.this)
						.setTitleText("提示")
						.setContentText("密码错误")
						.show();
			}
			else {
				if(BaseApplication.getInstance().isNetworkAvailable(this)){
					doLogin(userName,passWord);
				} else{
					new SweetAlertDialog(LoginActivity.this)
							.setTitleText("提示")
							.setContentText("请检查网络设置")
							.show();
				}
			}
			break;
		// The new-user link starts QQ login rather than registration.
		case R.id.new_user_text:
			//腾讯QQ登录
			loginQQ();
			break;
			//找回密码
		case R.id.find_password_text:
				FindPwdActivity.open(this);
			break;
		}
	}

	public void loginQQ() {
		// Each click creates a new Tencent instance, replacing any earlier one held in mTencent.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		if (!mTencent.isSessionValid() && mTencent != null) {
			// Asks for the "all" scope and only when the current session is not valid; the outcome
			// arrives through onActivityResult.
			mTencent.login(this, "all", new BaseListener());
		}
	}

	/**
	 * 保存QQ登录返回的openid和token
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		// getString throws when a key is missing, and the empty catch leaves mTencent unchanged;
		// the token and openid are set only when all three values are non-empty.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Used both for the login call and for the onActivityResult dispatch, so both routes end in
	 * onComplete.
	 */
	class BaseListener implements IUiListener {
		@Override
		public void onCancel() {

		}
		@Override
		public void onComplete(Object arg0) {
			// Shows the raw SDK response as a toast before processing it.
			Toast.makeText(LoginActivity.this, arg0.toString(),
					Toast.LENGTH_SHORT).show();
			// The result is treated as a JSONObject; the openid is logged only when present, and
			// the whole object is then passed to initOpenidAndToken.
			JSONObject response = (JSONObject) arg0;
			try {
				if (response.has("openid")) {
					String openid = response.getString("openid");
					LogUtil.v("------ssss---", openid+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoginActivity.this.initOpenidAndToken(response);
		}
		@Override
		public void onError(UiError arg0) {

		}
	}
}
