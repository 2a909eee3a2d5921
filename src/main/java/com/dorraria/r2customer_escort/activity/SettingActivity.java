/*
 * Drives the account settings screen. It reads the cached user record from LoginManager to show
 * the masked phone number, the password state and whether WeChat and QQ are linked, and it routes
 * taps to other screens, to link or unlink flows, or to logout. QQ linking runs loginQQ;
 * BaseListener then reads the SDK login result and the profile, and otherLogin posts them to the
 * server and copies the returned account back into LoginManager. WeChat linking only sends an SDK
 * auth request here, and the row is refreshed later when an EventBus CommonEvent with the message
 * "Update" arrives. Unlinking goes through showDialog and cancelLogin. Logout (doExit) clears
 * shared preferences, posts EXITFLAG and opens LoginNewActivity.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.LoginInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of every tappable row, so onClick dispatches by view id. The
 * same linked/unlinked display logic is repeated in initView, onActivityResult, onEvent and the
 * network callbacks, so a change to how a state is shown has to be made in each of them.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Carried as the message of the CommonEvent posted on every path of doExit that ends the
     * session; it is public so other classes can refer to the same value.
     */
    public final static String EXITFLAG = "exitFlag";
    private RelativeLayout changePwdLayout;
    private RelativeLayout boundLayout, contextPersonLayout;
    private RelativeLayout feedBackLayout;
    private RelativeLayout aboutLayout;
    private Button exitBtn;
    private TextView versionText;

    private DataLoadingDialog mDataLoadingDialog;
    private TextView boundNumText;
    private TextView modify_pwd;
    private ImageView iv_phone, iv_phone_qq, iv_phone_weixin;
    /**
     * Static WeChat API handle. A new instance replaces it each time an unlinked WeChat row is
     * tapped, and being static it is not tied to one instance of this activity.
     */
    public static IWXAPI api;
    /**
     * Request code for ChangeBoundPhoneActivity, which is started from the bind-phone row and from
     * the phone-required popup. onActivityResult refreshes all rows only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE1 = 11;
    private RelativeLayout bound_layout_qq;
    private TextView bound_num_text_qq;
    private TextView bound_num_text_qq1;
    private RelativeLayout weixin_layout;
    private TextView bound_num_text_weixin;
    /**
     * QQ SDK entry point, created in initView and again on each loginQQ call. logoutQQ
     * dereferences it, so initView must have run before any click or logout reaches it.
     */
    private Tencent mTencent;
    private UserInfo userInfo;
    /**
     * Holds an empty string until a QQ login completes in BaseListener. otherLogin sends it to the
     * server under the key "unionid".
     */
    private String openid = "";
    /**
     * name, sex and headImageurl are filled by the QQ user-info callback and read by otherLogin.
     * If parsing that response fails partway, the fields not yet reached keep whatever they held
     * before, which is null on first use.
     */
    private String name;
    private String sex;
    private String headImageurl;
    private String token;


    /**
     * Starts this screen with a plain intent and no extras, so callers only need a Context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The layout must be set before actionBar and initView, because both look up views.
     * Registering with EventBus here is what lets onEvent receive WeChat refreshes; it is paired
     * with the unregister in onDestroy, just as TCAgent onPageStart is paired with onPageEnd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        actionBar();
        mTextView.setText(R.string.title_setting);
        TCAgent.onPageStart(this, "设置页");
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Binds the views, attaches this activity as their click listener and sets the initial row
     * states from LoginManager.getUserInfo(). A linked flag counts only when it equals "1", so
     * null or any other value shows the unlinked icon and text.
     */
    private void initView() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        exitBtn = (Button) findViewById(R.id.quit_login_btn);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        feedBackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        changePwdLayout = (RelativeLayout) findViewById(R.id.change_pwd_layout);
        contextPersonLayout = (RelativeLayout) findViewById(R.id.enterprise_info_layout);
        boundLayout = (RelativeLayout) findViewById(R.id.bound_layout);
        bound_num_text_qq = (TextView) findViewById(R.id.bound_num_text_qq);
        boundNumText = (TextView) findViewById(R.id.bound_num_text);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        modify_pwd = (TextView) findViewById(R.id.modify_pwd);
        // Masks the phone by keeping the first three characters and everything from index 7 on.
        // For example, "12345678901" becomes "123" + "****" + "8901" = "123****8901". This needs a
        // number of at least seven characters.
        if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
            boundNumText.setText(LoginManager.getUserInfo().getPhonenumber().substring(0, 3) + "****" + LoginManager.getUserInfo().getPhonenumber().substring(7, LoginManager.getUserInfo().getPhonenumber().length()));
            iv_phone.setImageResource(R.drawable.icon_phone_activation);
        } else {
            // With no phone bound, the row turns red and shows a prompt text in place of a number.
            boundNumText.setTextColor(getResources().getColor(R.color.common_f23030));
            boundNumText.setText("去绑定");
            iv_phone.setImageResource(R.drawable.icon_phone);
        }
        bound_layout_qq = (RelativeLayout) findViewById(R.id.bound_layout_qq);
        weixin_layout = (RelativeLayout) findViewById(R.id.weixin_layout);
        bound_layout_qq.setOnClickListener(this);
        weixin_layout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText("当前版本 v " + BaseApplication.verName);

        exitBtn.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
        boundLayout.setOnClickListener(this);
        contextPersonLayout.setOnClickListener(this);

        iv_phone_weixin = (ImageView) findViewById(R.id.iv_phone_weixin);
        iv_phone_qq = (ImageView) findViewById(R.id.iv_phone_qq);
        bound_num_text_weixin = (TextView) findViewById(R.id.bound_num_text_weixin);
        if (LoginManager.getUserInfo().getHaveWx() != null && LoginManager.getUserInfo().getHaveWx().equals("1")) {
            iv_phone_weixin.setImageResource(R.drawable.icon_wechat_activation);
            bound_num_text_weixin.setText("已绑定");
            bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_666666));
        } else {
            iv_phone_weixin.setImageResource(R.drawable.icon_wechat);
            bound_num_text_weixin.setText("未绑定");
            bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_333333));
        }
        if (LoginManager.getUserInfo().getHaveQq() != null && LoginManager.getUserInfo().getHaveQq().equals("1")) {
            iv_phone_qq.setImageResource(R.drawable.icon_qq_activation);
            bound_num_text_qq.setText("已绑定");
            bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_666666));
        } else {
            iv_phone_qq.setImageResource(R.drawable.icon_qq);
            bound_num_text_qq.setText("未绑定");
            bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_333333));
        }
    }

    /**
     * Full-screen focusable popup saying a phone must be bound first. Confirm starts
     * ChangeBoundPhoneActivity for a result with REQUEST_CODE and then dismisses; cancel only
     * dismisses. It is used when an action needs a phone, or when unlinking would leave neither a
     * phone nor the other third-party account.
     */
    private void showDialogPhone() {
        View view = View.inflate(SettingActivity.this, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        final Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView contentText = (TextView) view.findViewById(R.id.tip_content_textviews);
        contentText.setText("使用此功能需先绑定手机。^__^");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingActivity.this, ChangeBoundPhoneActivity.class), REQUEST_CODE);
                popupWindow.dismiss();
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dispatches by view id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_layout:
                AboutActivity.open(this);
                break;
            case R.id.feedback_layout:
                FeedBackActivity.open(this);
                break;
            case R.id.enterprise_info_layout:
                EnterpriseAuthActivity.open(this, 0);
                break;
            case R.id.quit_login_btn:
                doExit();
                break;
            // With a phone bound, the change-phone screen opens without waiting for a result, and
            // onResume redraws the row on return. Without one, the bind flow starts for a result.
            case R.id.bound_layout:
                if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    Utils.startActivity(this, HuanBangPhone1Activity.class, -1);
                } else {
                    startActivityForResult(new Intent(SettingActivity.this, ChangeBoundPhoneActivity.class), REQUEST_CODE);
                }
                break;
            // Setting or changing the password requires a bound phone; otherwise the phone popup
            // is shown.
            case R.id.change_pwd_layout:
                if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    ChangePwdActivity.open(this);
                } else {
                    showDialogPhone();
                }

                break;
            // logoutQQ runs on every tap before the state check, so the isSessionValid test in
            // loginQQ sees the session after that logout. Here "linked" means non-null and not
            // "0". Unlinking is offered only while a phone or a linked WeChat remains, otherwise
            // the phone popup appears. An unlinked QQ starts the login.
            case R.id.bound_layout_qq:
                logoutQQ();
                if (LoginManager.getUserInfo().getHaveQq() != null && !LoginManager.getUserInfo().getHaveQq().equals("0")) {
                    if (((LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) || (LoginManager.getUserInfo().getHaveWx() != null && !LoginManager.getUserInfo().getHaveWx().equals("0")))) {
                        showDialog(2, "确定要解绑QQ?");
                    } else {
                        showDialogPhone();
                    }

                } else {
                    loginQQ();
                }
                break;
            // Mirrors the QQ rule: unlinking WeChat needs a phone or a linked QQ. Linking creates
            // and registers the API, stops with a toast when the WeChat client is missing, and
            // otherwise sends an auth request with scope snsapi_userinfo. The reply is not handled
            // in this class; the row changes through onEvent.
            case R.id.weixin_layout:
                if (LoginManager.getUserInfo().getHaveWx() != null && !LoginManager.getUserInfo().getHaveWx().equals("0")) {
                    if (((LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) || (LoginManager.getUserInfo().getHaveQq() != null && !LoginManager.getUserInfo().getHaveQq().equals("0")))) {
                        showDialog(1, "确定要解绑微信?");
                    } else {
                        showDialogPhone();
                    }
                } else {
                    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                    api.registerApp("YOUR_WX_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showShort("您还未安装微信客户端");
                    } else {
                        // WXFlag is shared static state in BaseApplication; every path of doExit
                        // that ends the session sets it back to "0".
                        BaseApplication.WXFlag = "1";
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "diandi_wx_login";
                        api.sendReq(req);

                    }
                }
                break;
        }
    }

    /**
     * Runs on every return to this screen, so rows changed by screens not started for a result
     * (password change, phone change) are redrawn here. Only the password and phone rows are
     * refreshed; the link rows depend on onEvent, onActivityResult and the network callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.getUserInfo().getHavePasswd() != null && LoginManager.getUserInfo().getHavePasswd().equals("1")) {
            modify_pwd.setText("修改");
        } else {
            modify_pwd.setText("未设置");
        }
        if (LoginManager.getUserInfo().getPhonenumber() != null && !LoginManager.getUserInfo().getPhonenumber().equals("")) {
            boundNumText.setText(LoginManager.getUserInfo().getPhonenumber().substring(0, 3) + "****" + LoginManager.getUserInfo().getPhonenumber().substring(7, LoginManager.getUserInfo().getPhonenumber().length()));
            iv_phone.setImageResource(R.drawable.icon_phone_activation);
        } else {
            boundNumText.setTextColor(getResources().getColor(R.color.common_f23030));
            boundNumText.setText("去绑定");
            iv_phone.setImageResource(R.drawable.icon_phone);

        }
    }

    //微信登陆返回刷新
    public void onEvent(CommonEvent e) {
        // EventBus calls this for every CommonEvent, but only the "Update" message is acted on. It
        // can only switch the WeChat row to linked, never back to unlinked.
        if ("Update".equals(e.getMsg())) {
            if (LoginManager.getUserInfo().getHaveWx() != null && LoginManager.getUserInfo().getHaveWx().equals("1")) {
                iv_phone_weixin.setImageResource(R.drawable.icon_wechat_activation);
                bound_num_text_weixin.setText("已绑定");
                bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_666666));
            }
        }
    }

    /**
     * Same popup as showDialogPhone, but with the caller's text. Confirm dismisses it and calls
     * cancelLogin with 2 when type is 2, and with 1 for any other value, so both the WeChat
     * caller's 1 and an unexpected type unlink WeChat.
     */
    private void showDialog(final int type, String content) {
        View view = View.inflate(SettingActivity.this, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        final Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView contentText = (TextView) view.findViewById(R.id.tip_content_textviews);
        contentText.setText(content);
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (type == 2) {
                    cancelLogin(2);
                } else {
                    cancelLogin(1);
                }
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Three paths end the session the same way: being offline, a failed request, and a success
     * callback with HTTP 200. Each one clears the token and cached profile keys in shared
     * preferences, logs out of QQ, opens LoginNewActivity, posts EXITFLAG, resets WXFlag and
     * finishes this activity.
     */
    private void doExit() {
        RequestParams params = new RequestParams();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mDataLoadingDialog.dismiss();
            // The token key is removed and then rewritten as "", so later reads get an empty
            // string instead of the default for a missing key.
            BaseApplication.getInstance().getSp().edit().remove("token").commit();
            BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("contextPerson", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("contextAddress", "").commit();
            logoutQQ();
            Intent i = new Intent(this, LoginNewActivity.class);
            startActivity(i);
            EventBus.getDefault().post(new CommonEvent(EXITFLAG));
            BaseApplication.WXFlag = "0";
            SettingActivity.this.finish();
        } else {
            mDataLoadingDialog.show();
            // The logout request carries empty params. The local cleanup below runs both on
            // failure and on a 200 reply.
            HttpUtil.post("https://www.app.example/R2Customer/customer/userOut", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    BaseApplication.getInstance().getSp().edit().remove("token").commit();
                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("contextPerson", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("contextAddress", "").commit();
                    logoutQQ();
                    Intent i = new Intent(SettingActivity.this, LoginNewActivity.class);
                    startActivity(i);
                    EventBus.getDefault().post(new CommonEvent(EXITFLAG));
                    BaseApplication.WXFlag = "0";
                    SettingActivity.this.finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        mDataLoadingDialog.dismiss();
                        BaseResult result = gson.fromJson(responseString,
                                BaseResult.class);
                        BaseApplication.getInstance().getSp().edit().remove("token").commit();
                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("contextPerson", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("contextAddress", "").commit();

                        logoutQQ();
                        Intent i = new Intent(SettingActivity.this, LoginNewActivity.class);
                        startActivity(i);
                        EventBus.getDefault().post(new CommonEvent(EXITFLAG));
                        BaseApplication.WXFlag = "0";
                        SettingActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * BaseActivity's reload hook does nothing on this screen.
     */
    @Override
    protected void doReload() {

    }

    /**
     * BaseActivity's View-taking finish; it closes the activity whichever view is passed in.
     */
    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * Mirrors onCreate: it ends the analytics page and unregisters from EventBus, so events posted
     * later are not delivered to this destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "设置页");
        EventBus.getDefault().unregister(this);
    }


    /**
     * Creates a fresh Tencent instance on each call and starts a login with scope "all" only while
     * its session is not valid. Login results are handled by BaseListener, which is passed here
     * and also used for the SDK request codes in onActivityResult.
     */
    public void loginQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (!mTencent.isSessionValid() && mTencent != null) {
            mTencent.login(this, "all", new BaseListener());
        }

    }

    /**
     * Depends on mTencent having been set by initView or loginQQ. It is called on every QQ-row tap
     * and on each logout path.
     */
    public void logoutQQ() {
        mTencent.logout(this);
    }

    /**
     * REQUEST_CODE with RESULT_OK means the bind-phone screen finished. The phone is re-read from
     * LoginManager and masked as in initView, which again assumes at least seven characters, and
     * the password, WeChat and QQ rows are refreshed too. Other codes skip this block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            boundNumText.setText(LoginManager.getUserInfo().getPhonenumber().substring(0, 3) + "****" + LoginManager.getUserInfo().getPhonenumber().substring(7, LoginManager.getUserInfo().getPhonenumber().length()));
            iv_phone.setImageResource(R.drawable.icon_phone_activation);
            boundNumText.setTextColor(getResources().getColor(R.color.common_999999));
            if (LoginManager.getUserInfo().getHavePasswd() != null && LoginManager.getUserInfo().getHavePasswd().equals("1")) {
                modify_pwd.setText("修改");
            } else {
                modify_pwd.setText("未设置");
            }
            if (LoginManager.getUserInfo().getHaveWx() != null && LoginManager.getUserInfo().getHaveWx().equals("1")) {
                iv_phone_weixin.setImageResource(R.drawable.icon_wechat_activation);
                bound_num_text_weixin.setText("已绑定");
                bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_666666));
            } else {
                iv_phone_weixin.setImageResource(R.drawable.icon_wechat);
                bound_num_text_weixin.setText("未绑定");
                bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_333333));
            }
            if (LoginManager.getUserInfo().getHaveQq() != null && LoginManager.getUserInfo().getHaveQq().equals("1")) {
                iv_phone_qq.setImageResource(R.drawable.icon_qq_activation);
                bound_num_text_qq.setText("已绑定");
                bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_666666));
            } else {
                iv_phone_qq.setImageResource(R.drawable.icon_qq);
                bound_num_text_qq.setText("未绑定");
                bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_333333));
            }
        }
        // QQ login / app bar request codes
        if (requestCode == 11101
                || requestCode == 10102) {
            // Hands the result to the QQ SDK with a BaseListener, so it reaches the same parsing
            // path as the listener given in loginQQ.
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseListener());
        }
        // super runs after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Links a third-party account by posting the profile held in name, sex, headImageurl and
     * openid; QQ passes type "2". When offline it shows a toast and returns before any dialog. A
     * reply with status "200" replaces the cached user record with the server's account fields,
     * stores the token and may mark the QQ row linked. Any other status shows the server's msg in
     * an alert. A failure only dismisses the loading dialog.
     */
    private void otherLogin(String type) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("type", type);
        // Maps gender: "男" becomes "0", and every other value, including null from a failed
        // profile read, becomes "1".
        if ("男".equals(sex)) {
            params.put("sex", "0");
        } else {
            params.put("sex", "1");
        }
        params.put("headImageurl", headImageurl);
        // fromWhere is fixed at "1" for every call made from this screen.
        params.put("fromWhere", "1");
        params.put("unionid", openid);

        HttpUtil.post("https://www.app.example/R2Customer/customer/userThirdLogin", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String responseString,
                                  Throwable throwable) {
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                LogUtil.v("-------denglu", String.valueOf(responseString.length()));
                if (code == 200) {
                    Gson gson = new Gson();
                    // The body is parsed twice: first as BaseResult to test the status, then as
                    // LoginInfo to read the data. The inner check repeats the status test on the
                    // second parse.
                    if ("200".equals(gson.fromJson(responseString, BaseResult.class).status)) {
                        LogUtil.v("登录请求数据--------", String.valueOf(responseString.length()));
                        LoginInfo info = gson.fromJson(responseString, LoginInfo.class);
                        if ("200".equals(info.getStatus())) {
                            ToastUtil.showShort("绑定成功");
                            // 缓存
                            String token = info.getData().getResult().getToken();
                            BaseApplication.getInstance().getSp().edit()
                                    .putString("token", token).commit();
                            BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();

                            MyUserInfo mUser = LoginManager.getUserInfo();
                            mUser.setToken(token);
                            mUser.setPhonenumber(info.getData().getResult().getPhonenumber());
                            mUser.setCertification(info.getData().getResult().getCertification());
                            mUser.setLogoimage(info.getData().getResult().getLogoimage());
                            mUser.setCustomerId(info.getData().getResult()
                                    .getCustomerId());
                            mUser.setLogo(info.getData().getResult().getLogo());
                            mUser.setCompanyname(info.getData().getResult()
                                    .getCompanyname());
                            mUser.setCompanyphonenumber(info.getData().getResult().getCompanyphonenumber());
                            mUser.setCompanynameslim(info.getData().getResult()
                                    .getCompanynameslim());
                            mUser.setCardNumber(info.getData().getResult()
                                    .getCardNumber());
                            mUser.setCardType(info.getData().getResult()
                                    .getCardType());
                            mUser.setCardStatus(info.getData().getResult()
                                    .getCardStatus());
                            mUser.setBind(info.getData().getResult()
                                    .getBind());
                            mUser.setInvitationCode(info.getData().getResult()
                                    .getInvitationCode());
                            mUser.setHaveWx(info.getData().getResult()
                                    .getHaveWx());
                            mUser.setHaveQq(info.getData().getResult()
                                    .getHaveQq());
                            mUser.setHavePasswd(info.getData().getResult()
                                    .getHavePasswd());
                            // The red-packet list is stored as its JSON text, or as "" when it is
                            // null or empty. For example, a list of two entries becomes a single
                            // JSON array string.
                            if (info.getData().getResult().getRedpackList() != null && info.getData().getResult().getRedpackList().size() > 0) {
                                Gson g = new Gson();
                                String s = g.toJson(info.getData().getResult().getRedpackList());
                                mUser.setRedPacket(s);
                            } else {
                                mUser.setRedPacket("");
                            }


                            // Updates the record in place when one exists, and inserts it
                            // otherwise; cancelLogin follows the same rule.
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(mUser);
                            } else {
                                LoginManager.saveOrUpdate(mUser);
                            }
                            // Only the QQ row is redrawn here, and only toward linked. The other
                            // rows keep their current display even though the record may have
                            // changed.
                            if (info.getData().getResult().getHaveQq() != null && info.getData().getResult().getHaveQq().equals("1")) {
                                iv_phone_qq.setImageResource(R.drawable.icon_qq_activation);
                                bound_num_text_qq.setText("已绑定");
                                bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_666666));
                            }
                        }
                    } else {
                        BaseResult result = gson.fromJson(responseString, BaseResult.class);
                        new SweetAlertDialog(SettingActivity.this)
                                .setTitleText("提示")
                                .setContentText(result.msg)
                                .show();
                    }
                }

            }

        });


    }

    /**
     * Unlinks an account by sending type unchanged: showDialog passes 2 for QQ and 1 for WeChat.
     * On status "200" the local flag becomes "0", the row is redrawn as unlinked and the record is
     * persisted. Any other status shows the server's msg in an alert, and being offline shows a
     * toast without a request.
     */
    public void cancelLogin(final int type) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("type", type);

        HttpUtil.post("https://www.app.example/R2Customer/customer/userCancelThirdLogin", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, String responseString,
                                  Throwable throwable) {
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (code == 200) {
                    Gson gson = new Gson();
                    if ("200".equals(gson.fromJson(responseString, BaseResult.class).status)) {
                        BaseResult result = gson.fromJson(responseString, BaseResult.class);
                        if (result.status.equals("200")) {
                            MyUserInfo mUser = LoginManager.getUserInfo();
                            // Any type other than 2 is treated as WeChat locally, and that branch
                            // also resets BaseApplication.WXSUCCESS to "0".
                            if (type == 2) {
                                mUser.setHaveQq("0");
                                iv_phone_qq.setImageResource(R.drawable.icon_qq);
                                bound_num_text_qq.setText("未绑定");
                                bound_num_text_qq.setTextColor(getResources().getColor(R.color.common_333333));
                            } else {
                                BaseApplication.WXSUCCESS = "0";
                                mUser.setHaveWx("0");
                                iv_phone_weixin.setImageResource(R.drawable.icon_wechat);
                                bound_num_text_weixin.setText("未绑定");
                                bound_num_text_weixin.setTextColor(getResources().getColor(R.color.common_333333));
                            }
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(mUser);
                            } else {
                                LoginManager.saveOrUpdate(mUser);
                            }
                        }
                    } else {
                        BaseResult result = gson.fromJson(responseString, BaseResult.class);
                        new SweetAlertDialog(SettingActivity.this)
                                .setTitleText("提示")
                                .setContentText(result.msg)
                                .show();
                    }
                }

            }

        });


    }

    /**
     * QQ login callback. onComplete takes the JSON result, stores openid in the field, and passes
     * openid, access_token and expires_in to mTencent so its QQToken can fetch the profile. The
     * profile callback then calls otherLogin("2"). A missing key throws JSONException, which is
     * caught and printed, so no profile request is made. Cancel and error do nothing, so a
     * cancelled login leaves the screen unchanged.
     */
    class BaseListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            JSONObject jsonobject = (JSONObject) object;
            String openID = null;
            try {
                openID = jsonobject.getString("openid");
                openid = jsonobject.getString("openid");
                String accessToken = jsonobject.getString("access_token");
                String expires = jsonobject.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                userInfo = new UserInfo(SettingActivity.this, mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                        // A non-null profile always leads to otherLogin("2"), even when reading a
                        // field threw. Fields read before the failure keep their new values and
                        // the rest keep their old ones. For example, if "gender" is missing, name
                        // is updated but sex and headImageurl stay as they were.
                        if (response != null) {
                            try {
                                JSONObject jo = (JSONObject) response;
                                int ret = jo.getInt("ret");
                                name = jo.getString("nickname");
                                sex = jo.getString("gender");
                                headImageurl = jo.getString("figureurl_qq_2");
                            } catch (Exception e) {

                            }
                            otherLogin("2");

                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {

        }
    }

}
