/*
 * Sign-in screen offering phone-and-password login, plus third-party login through WeChat and QQ.
 * onCreate calls initView, which wires the views, and onTextChanged enables the submit button only
 * while both fields hold text. A button click runs onClick, which validates the input and calls
 * doLogin to post to the userLogin endpoint. The QQ path runs loginQQ, then onActivityResult, then
 * BaseListener, which fetches the profile into the name, sex, headImageurl and openid fields and
 * calls otherLogin. Both endpoints share one success path: store the token in shared preferences,
 * write a MyUserInfo through LoginManager, open MainTabActivity and finish.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Serves as its own TextWatcher for both input fields and its own click listener for the login
 * button, the links and both third-party buttons; onClick tells those clicks apart by view id.
 */
public class LoginNewActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText userNameText;
    private EditText passWordText;
    private TextView submitBtn;
    private DataLoadingDialog progressDialog;
    /**
     * Public preference key for the remembered phone number. doLogin writes the literal
     * "username", which is the same key, so a successful password login is prefilled the next time
     * the screen opens.
     */
    public static final String USERNAME_KEY = "username";
    private static final String REMEMBER_USERNAME_KEY = "remember";
    /**
     * Returned by getString when no username is stored, so getUserName yields an empty string
     * rather than null and the length checks in initView are safe.
     */
    private static final String DEFAULT_USERNAME = "";
    private TextView tv_xieyi;
    private TextView tv_forgitpsd;
    private TextView tv_yanzhengmalogin;
    private ImageView iv_new_pass;
    /**
     * Static, so the WeChat API created in onClick can be read without a reference to this
     * activity.
     */
    public static IWXAPI api;
    private Tencent mTencent;
    /**
     * name, sex, headImageurl and openid are filled by the QQ callbacks in BaseListener and read
     * by otherLogin. They start as "", so a profile field that fails to parse is sent as an empty
     * string or as the previous value.
     */
    private String name = "";
    private String type = "";
    private String openid = "";
    private String sex = "";
    private String headImageurl = "";
    private String fromWhere = "";
    private String unionid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        AppManager.getAppManager().addActivity(this);
        // Opens the analytics page under the same label that onDestroy closes with
        // TCAgent.onPageEnd, so the two calls must keep matching names.
        TCAgent.onPageStart(this, "登录");
        initView();
    }

    private void initView() {
        // One dialog instance, created here, is shown and dismissed around every network request
        // on this screen.
        progressDialog = new DataLoadingDialog(this);
        userNameText = (EditText) findViewById(R.id.login_user_et);
        passWordText = (EditText) findViewById(R.id.login_pswd_et);

        submitBtn = (TextView) findViewById(R.id.login_btn);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        submitBtn.setOnClickListener(this);
        // The clickable span covers the last 9 characters, which are exactly the bracketed
        // agreement title at the end of this text. For a text of length L the span is [L-9, L), so
        // any change to the wording must keep the title last or the offsets must be recounted.
        SpannableString spanText = new SpannableString("提示：未注册那啥陪同版的手机号，登录时将自动注册，且代表您已同意《那啥陪同版协议》");
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the dark text colour with an underline instead of the default
                // link colour.
                ds.setColor(Color.parseColor("#2A2A2A"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                UserAgreementActivity.open(LoginNewActivity.this);
            }
        }, spanText.length() - 9, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the TextView from tinting the link background while it is
        // pressed.
        tv_xieyi.setHighlightColor(Color.TRANSPARENT);
        tv_xieyi.setText(spanText);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod as its
        // movement method.
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());

        tv_forgitpsd = (TextView) findViewById(R.id.tv_forgitpsd);
        tv_yanzhengmalogin = (TextView) findViewById(R.id.tv_yanzhengmalogin);

        tv_forgitpsd.setOnClickListener(this);
        tv_yanzhengmalogin.setOnClickListener(this);
        findViewById(R.id.new_user_text).setOnClickListener(this);

        tv_forgitpsd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_yanzhengmalogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Prefills the last saved phone number and places the cursor after it. Each getUserName
        // call is a separate preference read.
        userNameText.setText(getUserName());
        if (getUserName().length() > 0) {
            userNameText.setSelection(getUserName().length());
        }
        // The watchers are added after the prefill, so setText above does not run onTextChanged,
        // and the button keeps its layout-defined state until the first edit.
        userNameText.addTextChangedListener(this);
        passWordText.addTextChangedListener(this);
        LinearLayout ll_new_pass = (LinearLayout) findViewById(R.id.ll_new_pass);
        iv_new_pass = (ImageView) findViewById(R.id.iv_new_pass);
        // The selected state of the eye icon is the visibility flag: false means the password is
        // masked, which matches the initial input type.
        iv_new_pass.setSelected(false);
        ll_new_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon size depends on the state: 17x12 dp while open and 17x8 dp while
                // closed, converted with Utils.dip2px. The same params object is edited in place.
                ViewGroup.LayoutParams params = iv_new_pass.getLayoutParams();
                if (!iv_new_pass.isSelected()) {
                    iv_new_pass.setSelected(true);
                    iv_new_pass.setImageResource(R.drawable.icon_password_open);
                    params.width = Utils.dip2px(17);
                    params.height = Utils.dip2px(12);
                    //密码可见
                    passWordText.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                } else {
                    iv_new_pass.setSelected(false);
                    iv_new_pass.setImageResource(R.drawable.icon_password_close);
                    params.width = Utils.dip2px(17);
                    params.height = Utils.dip2px(8);
                    //密码不可见
                    passWordText.setInputType( InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        LinearLayout wechat_login = (LinearLayout) findViewById(R.id.wechat_login);
        wechat_login.setOnClickListener(this);
        LinearLayout qq_login = (LinearLayout) findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);
    }

    /**
     * 获取 当前用户名
     *
     * @return 保存的用户名
     */
    private String getUserName() {
        // Reads the application-wide shared preferences that doLogin writes the phone number into
        // after a successful login.
        return BaseApplication.getInstance().getSp().getString(USERNAME_KEY, DEFAULT_USERNAME);
    }

    /**
     * Left empty, so these BaseActivity hooks do nothing on this screen.
     */
    @Override
    protected void doReload() {
    }

    @Override
    public void finish(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the analytics page that onCreate opened.
        TCAgent.onPageEnd(this, "登录");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are checked on every change, whichever one was edited. For example, a typed
        // phone number with an empty password makes the button gray and disabled.
        if (userNameText.getText().toString().length() > 0 && passWordText.getText().toString().length() > 0) {
            submitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            submitBtn.setEnabled(true);
            // Setting the same listener again leaves click handling unchanged; only the enabled
            // state and the background change.
            submitBtn.setOnClickListener(this);
        } else {
            submitBtn.setBackgroundResource(R.drawable.common_gray_btn);
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 登录
     *
     * @param name
     * @param pswd
     */
    private void doLogin(String name, String pswd) {

        // When offline, only a toast is shown and no request is sent or dialog displayed.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            progressDialog.show();
            RequestParams params = new RequestParams();
            // Sent as form fields: the trimmed phone number, and the password exactly as typed.
            params.put("phonenumber", name);
            params.put("passwd", pswd);
            HttpUtil.post("https://www.app.example/R2Customer/customer/userLogin", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // A transport or HTTP failure shows a generic server-failure dialog and then
                    // hides the loading dialog.
                    new SweetAlertDialog(LoginNewActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail))
                            .show();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Dismissed first, so the loading dialog is hidden on every success path. For
                    // a status other than 200 nothing else is shown.
                    progressDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // A plain substring test picks the parser: responses containing "200"
                        // anywhere are read as LoginInfo, and all others as BaseResult, whose msg
                        // is shown. A LoginInfo whose status is not "200" has its msg shown too.
                        if (responseString.contains("200")) {
                            LoginInfo loginInfo = gson.fromJson(responseString, LoginInfo.class);
                            if ("200".equals(loginInfo.getStatus())) {
                                // The token comes from data.result of the response and is stored
                                // under "token" in shared preferences. commit writes synchronously
                                // before the next step.
                                String id = loginInfo.getData().getResult().getToken();
                                BaseApplication.getInstance().getSp().edit().putString("token", id).commit();
                                ToastUtil.showShort(loginInfo.getMsg());
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                // Stores the returned phone number under the USERNAME_KEY value,
                                // which is what getUserName prefills on the next visit.
                                BaseApplication.getInstance().getSp().edit().putString("username", loginInfo.getData().getResult().getPhonenumber()).commit();
                                // Loads the current MyUserInfo from LoginManager and overwrites
                                // its fields with the values from the server result.
                                MyUserInfo userInfo = LoginManager.getUserInfo();
                                userInfo.setToken(id);
                                userInfo.setPhonenumber(loginInfo.getData().getResult().getPhonenumber());
                                userInfo.setCertification(loginInfo.getData().getResult().getCertification());
                                userInfo.setLogoimage(loginInfo.getData().getResult().getLogoimage());
                                userInfo.setCustomerId(loginInfo.getData().getResult().getCustomerId());
                                userInfo.setLogo(loginInfo.getData().getResult().getLogo());
                                userInfo.setCompanyname(loginInfo.getData().getResult().getCompanyname());
                                userInfo.setCompanyphonenumber(loginInfo.getData().getResult().getCompanyphonenumber());
                                userInfo.setCompanynameslim(loginInfo.getData().getResult().getCompanynameslim());
                                userInfo.setCardNumber(loginInfo.getData().getResult().getCardNumber());
                                userInfo.setCardType(loginInfo.getData().getResult().getCardType());
                                userInfo.setCardStatus(loginInfo.getData().getResult().getCardStatus());
                                userInfo.setBind(loginInfo.getData().getResult().getBind());
                                userInfo.setInvitationCode(loginInfo.getData().getResult().getInvitationCode());
                                userInfo.setHaveWx(loginInfo.getData().getResult().getHaveWx());
                                userInfo.setHaveQq(loginInfo.getData().getResult().getHaveQq());
                                userInfo.setHavePasswd(loginInfo.getData().getResult().getHavePasswd());
                                // A non-empty red-packet list is kept as a JSON string; a null or
                                // empty list is stored as "".
                                if (loginInfo.getData().getResult().getRedpackList() != null && loginInfo.getData().getResult().getRedpackList().size() > 0) {
                                    userInfo.setRedPacket(new Gson().toJson(loginInfo.getData().getResult().getRedpackList()));
                                } else {
                                    userInfo.setRedPacket("");
                                }
                                // Updates the stored record when one exists and saves a new one
                                // otherwise.
                                if (LoginManager.isExists())
                                    LoginManager.modifyUserInfo(userInfo);
                                else
                                    LoginManager.saveOrUpdate(userInfo);
                                // Finishing after opening the main tabs removes this screen, so
                                // Back does not return to the login form.
                                MainTabActivity.open(LoginNewActivity.this);
                                finish();
                            } else {
                                new SweetAlertDialog(LoginNewActivity.this)
                                        .setTitleText("提示")
                                        .setContentText(loginInfo.getMsg())
                                        .show();
                            }
                        } else {
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            new SweetAlertDialog(LoginNewActivity.this)
                                    .setTitleText("提示")
                                    .setContentText(baseResult.msg)
                                    .show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The phone number is trimmed by CommonUtil.trim, but the password is not, so
                // leading or trailing spaces count as part of it.
                String name = CommonUtil.trim(userNameText.getText().toString());
                String pswd = passWordText.getText().toString();
                // Checks run in a fixed order: empty phone, phone format, empty password, password
                // rule, then network. The first failure shows its dialog and no request is made.
                if (TextUtils.isEmpty(name)) {
                    new SweetAlertDialog(this)
                            .setTitleText("提示")
                            .setContentText("请输入手机号码")
                            .show();
                } else if (!CommonUtil.isMobileNO(name)) {
                    new SweetAlertDialog(this)
                            .setTitleText("提示")
                            .setContentText("请输入正确的手机号码")
                            .show();
                } else if (TextUtils.isEmpty(pswd)) {
                    new SweetAlertDialog(this)
                            .setTitleText("提示")
                            .setContentText("请输入密码")
                            .show();
                } else if (!CommonUtil.isPasswordValid(pswd)) {
                    new SweetAlertDialog(this)
                            .setTitleText("提示")
                            .setContentText("密码错误")
                            .show();
                } else {
                    // Connectivity is checked here with a dialog; doLogin checks it again and
                    // shows a toast.
                    if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
                        new SweetAlertDialog(this)
                                .setTitleText("提示")
                                .setContentText("请检查网络设置")
                                .show();
                    } else {
                        doLogin(name, pswd);
                    }
                }
                break;
            case R.id.wechat_login:
                // The loading dialog is shown before the install check and dismissed in the branch
                // where WeChat is not installed.
                progressDialog.show();
                // The API object is created and registered with the app id on every click and kept
                // in the static api field.
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");// 将应用appId注册到微信
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showShort("您还未安装微信客户端");
                    progressDialog.dismiss();
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope requests profile access. WeChat returns the state
                    // string with its reply, so it can be checked there.
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    // A sign-in, not a bind from the settings left over in this process.
                    BaseApplication.WXFlag = "0";
                    api.sendReq(req);
                }
                break;
            case R.id.qq_login:
                // Starts the QQ flow, which continues in onActivityResult and BaseListener.
                loginQQ();
                break;
            case R.id.tv_forgitpsd:
                Utils.startActivity(this, FindPwdActivity.class, -1);
                break;
            case R.id.new_user_text:
                RegisterActivity.open(this);
                break;
            case R.id.tv_yanzhengmalogin:
                Utils.startActivity(this, LoginCodeActivity.class, -1);
                // Verification-code login replaces this screen, because finish runs right after
                // starting it.
                finish();
                break;
        }
    }

    //qq登录
    public void loginQQ() {
        // A new Tencent instance is created on each call and stored in mTencent, which
        // BaseListener and logoutQQ read.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // Login starts only when no session is valid; with a valid session this method does
        // nothing.
        if (!mTencent.isSessionValid()) {
            if (mTencent != null) {
                mTencent.login(this, "all", new BaseListener());
            }
        }
    }

    /**
     * The QQ profile requester built in BaseListener; it is separate from the MyUserInfo locals in
     * the response handlers.
     */
    private UserInfo userInfo;

    public void logoutQQ() {
        // mTencent is assigned only in loginQQ, so this call requires loginQQ to have run first.
        mTencent.logout(this);
    }

    /**
     * The type parameter hides the field of the same name; the shown caller passes "2" for QQ. The
     * other values come from the fields that BaseListener filled.
     */
    private void otherLogin(String type) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("type", type);
            // Gender maps to a code: "男" becomes "0" and any other value, including "" after a
            // failed profile read, becomes "1".
            if ("男".equals(sex)) {
                params.put("sex", "0");
            } else {
                params.put("sex", "1");
            }
            params.put("headImageurl", headImageurl);
            // fromWhere is always "1", and the unionid parameter carries the QQ openid.
            params.put("fromWhere", "1");
            params.put("unionid", openid);
            HttpUtil.post("https://www.app.example/R2Customer/customer/userThirdLogin", params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // A failure here only hides the loading dialog; no message is shown.
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // The parser is chosen the same way as in doLogin, by whether "200"
                        // appears anywhere in the response.
                        if (responseString.contains("200")) {
                            LoginInfo loginInfo = gson.fromJson(responseString, LoginInfo.class);
                            if ("200".equals(loginInfo.getStatus())) {
                                String id = loginInfo.getData().getResult().getToken();
                                BaseApplication.getInstance().getSp().edit().putString("token", id).commit();
                                ToastUtil.showShort(loginInfo.getMsg());
                                // Unlike doLogin, this path does not write the phone number under
                                // "username", so the prefill is not updated.
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                MyUserInfo userInfo = LoginManager.getUserInfo();
                                userInfo.setToken(id);
                                userInfo.setPhonenumber(loginInfo.getData().getResult().getPhonenumber());
                                userInfo.setCertification(loginInfo.getData().getResult().getCertification());
                                userInfo.setLogoimage(loginInfo.getData().getResult().getLogoimage());
                                userInfo.setCustomerId(loginInfo.getData().getResult().getCustomerId());
                                userInfo.setLogo(loginInfo.getData().getResult().getLogo());
                                userInfo.setCompanyname(loginInfo.getData().getResult().getCompanyname());
                                userInfo.setCompanyphonenumber(loginInfo.getData().getResult().getCompanyphonenumber());
                                userInfo.setCompanynameslim(loginInfo.getData().getResult().getCompanynameslim());
                                userInfo.setCardNumber(loginInfo.getData().getResult().getCardNumber());
                                userInfo.setCardType(loginInfo.getData().getResult().getCardType());
                                userInfo.setCardStatus(loginInfo.getData().getResult().getCardStatus());
                                userInfo.setBind(loginInfo.getData().getResult().getBind());
                                userInfo.setInvitationCode(loginInfo.getData().getResult().getInvitationCode());
                                userInfo.setHaveWx(loginInfo.getData().getResult().getHaveWx());
                                userInfo.setHaveQq(loginInfo.getData().getResult().getHaveQq());
                                userInfo.setHavePasswd(loginInfo.getData().getResult().getHavePasswd());
                                if (loginInfo.getData().getResult().getRedpackList() != null && loginInfo.getData().getResult().getRedpackList().size() > 0) {
                                    userInfo.setRedPacket(new Gson().toJson(loginInfo.getData().getResult().getRedpackList()));
                                } else {
                                    userInfo.setRedPacket("");
                                }
                                if (LoginManager.isExists())
                                    LoginManager.modifyUserInfo(userInfo);
                                else
                                    LoginManager.saveOrUpdate(userInfo);
                                MainTabActivity.open(LoginNewActivity.this);
                                finish();
                            } else {
                                new SweetAlertDialog(LoginNewActivity.this)
                                        .setTitleText("提示")
                                        .setContentText(loginInfo.getMsg())
                                        .show();
                            }
                        } else {
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            new SweetAlertDialog(LoginNewActivity.this)
                                    .setTitleText("提示")
                                    .setContentText(baseResult.msg)
                                    .show();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录与分享的回调请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Tencent hands the login result to a new BaseListener, whose onComplete continues the
            // sign-in.
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseListener());
        }
        // The superclass still receives every result, including the QQ request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the QQ authorization result, stores the session on mTencent, fetches the profile
     * and then calls otherLogin.
     */
    class BaseListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginNewActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // The response is cast to JSONObject. A missing openid, access_token or expires_in key
            // throws JSONException, which is caught below and ends the flow.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                openid = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The openid and token must be set before getQQToken is passed to UserInfo, or the
                // profile request has no credentials.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                userInfo = new UserInfo(LoginNewActivity.this, mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        LogUtil.v("-------denglu", "登录成功");
                        // Only a non-null profile result goes on to otherLogin; a null result, an
                        // error or a cancel ends the flow silently.
                        if (o != null) {
                            try {
                                JSONObject jo = (JSONObject) o;
                                // Keys are read in order, and the empty catch keeps whatever was
                                // read before a failure. For example, if gender is missing, name
                                // is updated but sex keeps its previous value and is sent as "1".
                                jo.getInt("ret");
                                name = jo.getString("nickname");
                                sex = jo.getString("gender");
                                headImageurl = jo.getString("figureurl_qq_2");
                            } catch (Exception e) {
                            }
                            // "2" is the type value this screen sends for QQ logins.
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

        /**
         * Authorization errors and cancellations are ignored, so the user gets no feedback.
         */
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
