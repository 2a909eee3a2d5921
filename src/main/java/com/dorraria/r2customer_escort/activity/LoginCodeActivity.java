/*
 * Runs the phone-number sign-in screen, where the user asks for an SMS code and then posts the
 * number, code and an optional invitation code, with WeChat and QQ sign-in as alternatives.
 * getCode sends the code request and starts a 60-second TimeCount that keeps the code button
 * disabled. onTextChanged enables the submit button only while both fields hold text, and doLogin
 * then posts the credentials. A successful phone or QQ login writes the token to shared
 * preferences and the user record through LoginManager, then opens MainTabActivity and closes this
 * screen. For QQ, loginQQ hands off to the Tencent SDK, whose result comes back through
 * onActivityResult into BaseListener; that listener fills the name, sex, headImageurl and openid
 * fields, which otherLogin then reads.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.bean.LoginInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Shared-preferences key under which a successful phone login stores the phone number returned
     * by the server.
     */
    public final static String USERNAME_KEY = "username";
    private static final String REMEMBER_USERNAME_KEY = "remember";
    private static final String DEFAULT_USERNAME = "";
    private EditText userNameText;
    private EditText passWordText;
    private EditText ed_yaoqingma;
    private TextView submitBtn;
    private TextView tv_xieyi;
    private DataLoadingDialog progressDialog;
    private LinearLayout ll_yanzhengma;
    private TextView tv_yanzhengma;
    /**
     * Countdown that locks the code button after a code has been sent, so a new code cannot be
     * asked for until it finishes.
     */
    private TimeCount timeCount;
    private TextView tv_mimadenglu;
    private View view;
    /**
     * Public and static, so the WeChat API instance created on a WeChat tap can be reached from
     * other classes after this activity hands off the auth request.
     */
    public static IWXAPI api;
    /**
     * These profile fields are filled by the QQ user-info callback and read later by otherLogin,
     * so they must be set before that request is built.
     */
    private String name = "";
    private String type = "";
    private String openid = "";
    private String sex = "";
    private String headImageurl = "";
    private String fromWhere = "";
    private String unionid = "";
    private UserInfo userInfo;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        AppManager.getAppManager().addActivity(this);
        TCAgent.onPageStart(this,"验证码登录");
        initView();

    }

    private void initView(){
        progressDialog = new DataLoadingDialog(this);
        userNameText = (EditText) findViewById(R.id.login_user_et);
        passWordText = (EditText) findViewById(R.id.login_pswd_et);
        ed_yaoqingma = (EditText) findViewById(R.id.ed_yaoqingma);
        submitBtn = (TextView) findViewById(R.id.login_btn);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        ll_yanzhengma = (LinearLayout) findViewById(R.id.ll_yanzhengma);
        tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
        ll_yanzhengma.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms gives a one-minute lock with the remaining
        // seconds shown on each tick.
        timeCount = new TimeCount(60000, 1000);
        SpannableString spanText = new SpannableString("提示：未注册那啥陪同版的手机号，登录时将自动注册，且代表您已同意《那啥陪同版协议》");
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2A2A2A"));    //设置文件颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                UserAgreementActivity.open(LoginCodeActivity.this);
            }
        }, spanText.length() - 9, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link text from flashing a colored background when it
        // is tapped.
        tv_xieyi.setHighlightColor(Color.TRANSPARENT);
        tv_xieyi.setText(spanText);
        // Without LinkMovementMethod the ClickableSpan would not receive taps, and the agreement
        // screen would never open.
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_mimadenglu = (TextView) findViewById(R.id.tv_mimadenglu);
        tv_mimadenglu.setOnClickListener(this);
        tv_mimadenglu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        // Both fields report to onTextChanged, which keeps the submit button enabled only while
        // both of them hold text.
        userNameText.addTextChangedListener(this);
        passWordText.addTextChangedListener(this);
        LinearLayout ll_new_pass= (LinearLayout) findViewById(R.id.ll_new_pass);
        LinearLayout wechat_login= (LinearLayout) findViewById(R.id.wechat_login);
        wechat_login.setOnClickListener(this);

        LinearLayout qq_login= (LinearLayout) findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);
    }


    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {

    }

    @Override
    public void onClick(View view) {
        // login_btn and ll_yanzhengma run the same phone check: empty input and input rejected by
        // CommonUtil.isMobileNO each show a dialog, and no request is sent.
        switch (view.getId()) {
            case R.id.login_btn:
                String userName = CommonUtil.trim(userNameText.getText().toString());
                if (TextUtils.isEmpty(userName)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入手机号码").show();
                } else if (!CommonUtil.isMobileNO(userName)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入正确的手机号码").show();
                } else {
                    // The code itself is not checked here, because onTextChanged keeps the button
                    // disabled while the code field is empty, and the invitation code may be
                    // empty.
                    doLogin(userNameText.getText().toString().trim(), passWordText.getText().toString().trim(), ed_yaoqingma.getText().toString().trim());
                }
                break;
            case R.id.ll_yanzhengma:
                String userName2 = CommonUtil.trim(userNameText.getText().toString());
                if (TextUtils.isEmpty(userName2)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入手机号码").show();
                } else if (!CommonUtil.isMobileNO(userName2)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入正确的手机号码").show();
                } else {
                    // getCode checks again for an empty number and also checks the network before
                    // it sends anything.
                    getCode();
                }
                break;
            case R.id.tv_mimadenglu:
                // Switches to password login, and this screen is closed so that back does not
                // return to it.
                Utils.startActivity(this,LoginNewActivity.class,-1);
                finish();

                finish();
                break;
            case R.id.wechat_login: //微信登录
                // On the branch where the WeChat app is installed, the loading dialog is not
                // dismissed here, since the result of the auth request arrives outside this class.
                progressDialog.show();
                api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
                api.registerApp("WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showShort("您还未安装微信客户端");
                    progressDialog.dismiss();
                } else {
                    // The scope asks for user profile access, and the state string goes out with
                    // the request so that it comes back with the response.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    // A sign-in, not a bind from the settings left over in this process.
                    BaseApplication.WXFlag = "0";
                    api.sendReq(req);
                }
                break;
            case R.id.qq_login:
                loginQQ();
                break;
        }
    }

    /**
     * Drives the label and clickability of the code button, and is started only after the server
     * confirms that a code was sent.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the label shows the re-request text and the button accepts
            // taps again.
            tv_yanzhengma.setText(R.string.reget_code);
            ll_yanzhengma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The button is disabled on every tick, so it stays locked even if some other path
            // enabled it while the timer was running.
            ll_yanzhengma.setClickable(false);
            // Integer division truncates, so 45300 ms remaining shows as "45s".
            tv_yanzhengma.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * 点击登录
     *
     * @param nameString
     * @param code
     * @param yaoqing
     */
    private void doLogin(String nameString, String code, String yaoqing) {
        // With no network, only a toast appears and neither the dialog nor a request is started.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            progressDialog.show();
            // The three form values are sent under the parameter names phonenumber, phoneCode and
            // registerInvitationCode.
            RequestParams params = new RequestParams();
            params.put("phonenumber", nameString);
            params.put("phoneCode", code);
            params.put("registerInvitationCode", yaoqing);
            HttpUtil.post("https://www.service.example/R2Customer/customer/userPhoneLogin", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(LoginCodeActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressDialog.dismiss();
                    // When the HTTP status is not 200, the callback only dismisses the dialog and
                    // shows nothing to the user.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // isStatusOk parses the body as raw JSON first, so a business error is
                        // shown from BaseResult.msg and the body is mapped to LoginInfo only when
                        // its status is "200".
                        if (isStatusOk(responseString)) {
                            LoginInfo loginInfo = gson.fromJson(responseString, LoginInfo.class);
                            // The status is checked a second time on the mapped bean; if it were
                            // not "200" here, nothing would happen and the user would stay on this
                            // screen.
                            if ("200".equals(loginInfo.getStatus())) {
                                final String token = loginInfo.getData().getResult().getToken();
                                // The token is committed to shared preferences before the screen
                                // changes, so the next activity can already read it.
                                BaseApplication.getInstance().getSp().edit().putString("token", token).commit();
                                ToastUtil.showShort(loginInfo.getMsg());
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                // Only phone login stores the phone number under USERNAME_KEY;
                                // otherLogin does not write this key.
                                BaseApplication.getInstance().getSp().edit().putString(USERNAME_KEY, loginInfo.getData().getResult().getPhonenumber()).commit();

                                //将登录信息保存到数据库
                                MyUserInfo myUserInfo = LoginManager.getUserInfo();
                                // The fetched user record is overwritten field by field with the
                                // server result, and fields the response does not carry keep their
                                // old values.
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
                                myUserInfo.setHavePasswd(loginInfo.getData().getResult().getHavePasswd());
                                myUserInfo.setHaveWx(loginInfo.getData().getResult().getHaveWx());
                                myUserInfo.setHaveQq(loginInfo.getData().getResult().getHaveQq());
                                // A non-empty red-packet list is stored as a JSON string, while a
                                // null or empty list stores an empty string, so the field is never
                                // left holding a previous user's packets.
                                if (loginInfo.getData().getResult().getRedpackList() != null && loginInfo.getData().getResult().getRedpackList().size() > 0) {
                                    Gson gson1 = new Gson();
                                    String json = gson1.toJson(loginInfo.getData().getResult().getRedpackList());
                                    myUserInfo.setRedPacket(json);
                                } else {
                                    myUserInfo.setRedPacket("");
                                }
                                // isExists decides whether the record is modified in place or
                                // saved as a new one.
                                if (LoginManager.isExists()) {
                                    LoginManager.modifyUserInfo(myUserInfo);
                                } else {
                                    LoginManager.saveOrUpdate(myUserInfo);
                                }
                                // The main screen opens first, and then this login screen is
                                // finished.
                                MainTabActivity.open(LoginCodeActivity.this);
                                finish();

                            }

                        } else {
                            // A non-"200" status is shown through the msg field of a BaseResult
                            // mapping, in a dialog.
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            new SweetAlertDialog(LoginCodeActivity.this).setTitleText("提示").setContentText(baseResult.msg).show();
                        }

                    }
                }
            });
        }
    }

    /**
     * ll_yanzhengma is disabled before the request goes out and enabled again on failure, on
     * status 801 and on any other status, while on "200" the countdown keeps it locked instead.
     */
    private void getCode() {
        if (TextUtils.isEmpty(userNameText.getText().toString().trim())) {
            ToastUtil.showShort("请输入手机号码");
        }
        else if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            progressDialog.show();

            RequestParams params = new RequestParams();
            params.put("mobile", userNameText.getText().toString().trim());

            // Disabling before the request stops repeated taps from sending several code requests
            // while the first one is in flight.
            ll_yanzhengma.setClickable(false);
            HttpUtil.post("https://www.service.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // After a transport failure the button is enabled again, so the user can retry
                    // at once.
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    progressDialog.dismiss();
                    ll_yanzhengma.setClickable(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();

                        // The body is mapped straight to IsRegisterInfo, and its status string
                        // chooses one of three outcomes.
                        IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                        if (isRegisterInfo != null) {
                            if ("200".equals(isRegisterInfo.status)) {
                                ToastUtil.showShort("验证码已发送");
                                // The timer is started only after the server confirms the send, so
                                // the button is never locked for a code that was not sent.
                                timeCount.start();
                            } else if ("801".equals(isRegisterInfo.status)) {
                                ll_yanzhengma.setClickable(true);
                                view = View.inflate(LoginCodeActivity.this, R.layout.dialog_tip, null);
                                // Passing true as the last argument makes the popup focusable, so
                                // it takes touches and keys away from the screen behind it.
                                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                popupWindow.setTouchable(true);
                                view.setFocusable(true);
                                view.setFocusableInTouchMode(true);
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                                // This second call replaces the mode set by the previous line, so
                                // adjust-resize is the mode the popup ends up with.
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                //相对某个控件的位置，有偏移;xoff,yoff ,可以为负
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
                                contentText.setText(getResources().getText(R.string.token_lose));
                                Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
                                yesbtn.setText("确定");
                                yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
                                yesbtn.setBackgroundResource(R.drawable.common_btn_select);
                                yesbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming clears the stored token and marks that a
                                        // login has happened, then closes the main activity
                                        // through AppManager.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        //token置空
                                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        // FLAG_ACTIVITY_CLEAR_TOP is passed so the password login
                                        // screen opens with the activities above it cleared.
                                        CommonUtil.startActivity(LoginCodeActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        popupWindow.dismiss();
                                    }
                                });
                                Button btn_no = (Button) view.findViewById(R.id.tip_no_btn);
                                // The no button and its divider are hidden, so confirm is the only
                                // way out of the popup.
                                btn_no.setVisibility(View.GONE);
                                ImageView view_line = (ImageView) view.findViewById(R.id.line);
                                view_line.setVisibility(View.GONE);
                            } else {
                                // For any other status the countdown label is reset and the button
                                // is enabled again.
                                tv_yanzhengma.setText(R.string.reget_code);
                                ll_yanzhengma.setClickable(true);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields are read again here instead of using charSequence, because the callback does
        // not say which of the two fields changed.
        if (userNameText.getText().toString().length() > 0 && passWordText.getText().toString().length() > 0) {
            submitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            submitBtn.setEnabled(true);
            // The click listener is attached again every time the button is enabled; setting the
            // same listener again has no further effect.
            submitBtn.setOnClickListener(this);
        } else {
            submitBtn.setBackgroundResource(R.drawable.common_gray_btn);
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen, and the key event is still passed to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from updating the code button after the activity is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Returns true only when the body parses as a JSON object whose status is the string "200"; a
     * missing status gives "" from optString, and unparseable text is caught, so both give false,
     * as does {"status":"801"}.
     */
    private static boolean isStatusOk(String responseString) {
        try {
            return "200".equals(new JSONObject(responseString).optString("status"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The SDK reports the login result through onActivityResult, which forwards it to a new
     * BaseListener.
     */
    public void loginQQ() {

        mTencent = Tencent.createInstance("QQ_APP_ID", this);
        // A login is started only when the SDK has no valid session; with a valid session nothing
        // happens here.
        if (!mTencent.isSessionValid()) {
            //all表示获取所有权限
            if (mTencent != null) {
                mTencent.login(this, "all", new BaseListener());
            }
        }
    }

    /**
     * Takes the profile fields filled by the QQ callbacks and posts them as a third-party login,
     * and handles a success the same way doLogin does.
     */
    private void otherLogin(String loginType) {

        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {


            progressDialog.show();

            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("type", loginType);
            // The gender text is mapped to a code: "男" sends "0", and any other value, including
            // an empty one, sends "1".
            if ("男".equals(sex)) {
                params.put("sex", "0");
            } else {
                params.put("sex", "1");
            }
            params.put("headImageurl", headImageurl);
            // fromWhere is sent as the constant "1" and not taken from the fromWhere field.
            params.put("fromWhere", "1");
            // The unionid parameter takes its value from the openid field set by BaseListener.
            params.put("unionid", openid);
            HttpUtil.post("https://www.service.example/R2Customer/customer/userThirdLogin", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On failure only the dialog is dismissed, and no message is shown to the
                    // user.
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // The response is checked the same way as in doLogin: first the raw JSON
                        // status, then the status on the mapped LoginInfo.
                        if (isStatusOk(responseString)) {
                            LoginInfo loginInfo = gson.fromJson(responseString, LoginInfo.class);
                            if ("200".equals(loginInfo.getStatus())) {
                                final String token = loginInfo.getData().getResult().getToken();
                                // The token and first-login flag are saved the same way as in
                                // doLogin, but no phone number is written under USERNAME_KEY.
                                BaseApplication.getInstance().getSp().edit().putString("token", token).commit();
                                ToastUtil.showShort(loginInfo.getMsg());
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();

                                //将登录信息保存到数据库
                                MyUserInfo myUserInfo = LoginManager.getUserInfo();
                                // Filled from the same response fields as in the phone login path,
                                // so both paths leave the stored record in the same shape.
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
                                myUserInfo.setHaveWx(loginInfo.getData().getResult().getHaveWx());
                                myUserInfo.setHaveQq(loginInfo.getData().getResult().getHaveQq());
                                myUserInfo.setHavePasswd(loginInfo.getData().getResult().getHavePasswd());
                                // As in doLogin, the red-packet list is stored as JSON or as an
                                // empty string.
                                if (loginInfo.getData().getResult().getRedpackList() != null && loginInfo.getData().getResult().getRedpackList().size() > 0) {
                                    Gson gson1 = new Gson();
                                    String json = gson1.toJson(loginInfo.getData().getResult().getRedpackList());
                                    myUserInfo.setRedPacket(json);
                                } else {
                                    myUserInfo.setRedPacket("");
                                }
                                // isExists again chooses between modifying the existing record and
                                // saving a new one.
                                if (LoginManager.isExists()) {
                                    LoginManager.modifyUserInfo(myUserInfo);
                                } else {
                                    LoginManager.saveOrUpdate(myUserInfo);
                                }
                                // Opens the main screen and closes this one, the same final step
                                // as the phone login.
                                MainTabActivity.open(LoginCodeActivity.this);
                                finish();

                            }

                        } else {
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            new SweetAlertDialog(LoginCodeActivity.this).setTitleText("提示").setContentText(baseResult.msg).show();
                        }

                    }
                }
            });
        }
    }

    /**
     * Handles the QQ auth result: it stores the SDK credentials, asks for the user profile, and
     * from the profile callback calls otherLogin("2").
     */
    class BaseListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginCodeActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // The response is cast straight to JSONObject, and any missing key among openid,
            // access_token and expires_in throws a JSONException, which stops the flow before a
            // profile request is made.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                // openid is also kept in the field that otherLogin later sends as unionid.
                openid = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The open id and access token must be set on mTencent before getQQToken is read
                // on the next lines, or the profile request would carry no credentials.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                userInfo = new UserInfo(LoginCodeActivity.this, mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        LogUtil.v("-------denglu", "登录成功");

                        // With a null result, otherLogin is never called and the login stops
                        // silently.
                        if (o != null) {
                            try {
                                JSONObject jo = (JSONObject) o;
                                // getInt throws when "ret" is missing, which skips the three field
                                // reads below; the catch swallows it and otherLogin still runs
                                // with the previous field values.
                                jo.getInt("ret");

                                name = jo.getString("nickname");
                                sex = jo.getString("gender");
                                headImageurl = jo.getString("figureurl_qq_2");
                            } catch (Exception e) {

                            }
                            // Type "2" is passed for QQ sign-in, and it is sent as the type
                            // parameter.
                            otherLogin("2");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录与应用栏的回调请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // The SDK turns the result intent into the same onComplete, onError or onCancel calls
            // as a direct login, so the QQ flow carries on in BaseListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
