/*
 * Screen where a logged-in user sets a password after confirming an SMS code sent to the phone
 * number stored in LoginManager. initView wires three input fields to this activity as a
 * TextWatcher, so the submit button turns on only when all three hold text. getCode asks the
 * server to send a code and locks the code button, and TimeCount counts 60 seconds before
 * unlocking it. The submit click validates the input and calls subbmitData, which posts the code,
 * new password and phone number. On success it marks the stored user as having a password and
 * closes; on an expired token it shows a modal that sends the user back to login.
 */
package com.dorraria.r2customer_escort.activity;

import android.app.AlertDialog;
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

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CommonInfo;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 设置密码
 * 
 */
public class ChangePwdActivity extends BaseActivity implements TextWatcher {

    /**
     * First input field; its trimmed text is what subbmitData sends as the "phonecode" parameter.
     */
    private EditText currentEditText;
    private EditText pwdEditText;
    private EditText confirmPwdEdit;
    /**
     * Trimmed snapshots of the three fields, taken on the submit click and read later by
     * subbmitData.
     */
    private String currentPwd;
    private String pwdString;
    private String confirmPwdString;
    private Button subbmitBtn;
    /**
     * Shown before each request and dismissed in both the success and failure callbacks of getCode
     * and subbmitData.
     */
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Code request button, locked while a request or countdown runs and unlocked by
     * TimeCount.onFinish or a failed or rejected request.
     */
    private Button tv_getcodeText;
    private AlertDialog dlg;
    /**
     * Built in initView during onCreate, so it exists when onDestroy cancels it.
     */
    private TimeCount timeCount;
    private ImageView iv_new_pass;
    private ImageView iv_new_pass_again;
    private TextView tv_phone;
    private View view;

    /**
     * Starts this screen from any Context with a plain explicit intent.
     */
    public static void open(Context context) {
        Intent it = new Intent(context, ChangePwdActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Registers the screen with AppManager; the expired-token path later calls
        // finishMainActivity on the same manager.
        AppManager.getAppManager().addActivity(this);

        actionBar();
        mTextView.setText("设置密码");
        // 统计
        TCAgent.onPageStart(ChangePwdActivity.this, "设置密码");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the countdown doesn't keep updating the button after the screen
        // is gone.
        timeCount.cancel();
        TCAgent.onPageEnd(this, "设置密码");
    }

    private void initView() {
        currentEditText = (EditText) findViewById(R.id.current_pwd_text);
        pwdEditText = (EditText) findViewById(R.id.new_pwd_edittext);
        confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_edittext);
        subbmitBtn = (Button) findViewById(R.id.subbmit_btn);
        // All three fields share one watcher, so any edit re-runs onTextChanged and re-evaluates
        // the submit button.
        currentEditText.addTextChangedListener(this);
        pwdEditText.addTextChangedListener(this);
        confirmPwdEdit.addTextChangedListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        tv_getcodeText = (Button) findViewById(R.id.tv_getcodeText);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // The stored phone number fills the %1$s slot of the notice.
        tv_phone.setText(String.format("请确保手机%1$s能接收短信。",
                LoginManager.getUserInfo().getPhonenumber()));
        final LinearLayout ll_new_pass = (LinearLayout) findViewById(R.id.ll_new_pass);
        final LinearLayout ll_new_pass_again = (LinearLayout) findViewById(R.id.ll_new_pass_again);
        // 60000 ms total with 1000 ms ticks; each tick shows the whole seconds left.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        tv_getcodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        iv_new_pass = (ImageView) findViewById(R.id.iv_new_pass);
        iv_new_pass.setSelected(false);
        // Toggles visibility of the new password. The icon's selected state records the current
        // mode: when shown, the icon is the open eye sized 17x12 dp; when hidden, the closed eye
        // sized 17x8 dp.
        ll_new_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams layoutParams = iv_new_pass.getLayoutParams();
                if (!iv_new_pass.isSelected()) {
                    iv_new_pass.setSelected(true);
                    iv_new_pass.setImageResource(R.drawable.icon_password_open);
                    layoutParams.width = (int) Utils.dip2px(17);
                    layoutParams.height = (int) Utils.dip2px(12);
                    // The visible-password variation shows plain characters; the else branch puts
                    // back the masked variation.
                    pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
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
        // Same show/hide toggle as above, applied to the confirm field with its own icon and
        // state.
        ll_new_pass_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams layoutParams = iv_new_pass_again.getLayoutParams();
                if (!iv_new_pass_again.isSelected()) {
                    iv_new_pass_again.setSelected(true);
                    iv_new_pass_again.setImageResource(R.drawable.icon_password_open);
                    layoutParams.width = (int) Utils.dip2px(17);
                    layoutParams.height = (int) Utils.dip2px(12);
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_new_pass_again.setSelected(false);
                    iv_new_pass_again.setImageResource(R.drawable.icon_password_close);
                    layoutParams.width = (int) Utils.dip2px(17);
                    layoutParams.height = (int) Utils.dip2px(8);
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * Attached to the submit button only from onTextChanged, once all three fields hold text.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.subbmit_btn:
                    // Trimming first means input of only spaces counts as empty, and the 6 to 16
                    // length is measured without leading or trailing spaces.
                    currentPwd = currentEditText.getText().toString().trim();
                    pwdString = pwdEditText.getText().toString().trim();
                    confirmPwdString = confirmPwdEdit.getText().toString().trim();

                    // Checks run in order and only the first failing one shows its toast; the
                    // request is sent only when every check passes.
                    if (TextUtils.isEmpty(currentPwd)) {
                        ToastUtil.showShort("当前密码不能为空");
                    } else if (TextUtils.isEmpty(pwdString) || TextUtils.isEmpty(confirmPwdString)) {
                        ToastUtil.showShort("新密码不能为空");
                    }
                    // 输入信息为6~16位、数字、字母或常用字符的任意组合
                    else if (pwdString.length() < 6 || pwdString.length() > 16) {
                        ToastUtil.showShort("密码为6~16位、数字、字母或常用字符的任意组合");
                    }
                    else if (CommonUtil.containsEmoji(pwdString) || CommonUtil.isCN(pwdString)
                            || CommonUtil.containsEmoji(confirmPwdString) || CommonUtil.isCN(confirmPwdString)) {
                        ToastUtil.showShort("密码中不能包含表情或中文字符");
                    }
                    else if (!pwdString.equals(confirmPwdString)) {
                        ToastUtil.showShort("两次密码不一致");
                    }

                    else {
                        subbmitData();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    private void subbmitData() {
        // The network check comes before the dialog, so with no network only a toast appears and
        // no request is made.
        if (!BaseApplication.getInstance().isNetworkAvailable(ChangePwdActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            mDataLoadingDialog.show();
            RequestParams paramsData = new RequestParams();
            paramsData.put("phonecode", currentPwd);
            paramsData.put("passwd", pwdString);
            paramsData.put("phonenumber", LoginManager.getUserInfo().getPhonenumber());
            // Posts the code, the new password and the stored phone number.
            HttpUtil.post("https://app-server.example/R2Customer/customer/callbackpasswd", paramsData,
                    new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    mDataLoadingDialog.dismiss();
                    // A 200 HTTP status is required first, then the body's own status must be the
                    // string "200".
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        CommonInfo commonInfo = gson.fromJson(response, CommonInfo.class);
                        // If parsing yields null, the dialog has already closed and nothing else
                        // is shown.
                        if (commonInfo != null) {
                            if ("200".equals(commonInfo.status)) {
                                ToastUtil.showShort("设置成功");
                                MyUserInfo user = LoginManager.getUserInfo();
                                // "1" marks the local user as having a password. The record is
                                // updated in place if it already exists, otherwise it is saved,
                                // and then the screen closes.
                                user.setHavePasswd("1");
                                if (LoginManager.isExists()) {
                                    LoginManager.modifyUserInfo(user);
                                } else {
                                    LoginManager.saveOrUpdate(user);
                                }
                                finish();
                            } else if (response.contains("801")) {// token失效
                                view = View.inflate(ChangePwdActivity.this, R.layout.dialog_tip, null);
                                // A full-screen focusable popup acts as a modal over the activity
                                // until its button is pressed.
                                final PopupWindow popupWindow = new PopupWindow(view,
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                popupWindow.setTouchable(true);
                                view.setFocusable(true);
                                view.setFocusableInTouchMode(true);
                                popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                TextView titleTextView = (TextView) view.findViewById(R.id.tip_content_textview);
                                titleTextView.setText(getResources().getText(R.string.token_lose));
                                Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
                                yesbtn.setText("确定");
                                yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
                                yesbtn.setBackgroundResource(R.drawable.common_btn_select);
                                yesbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Resets isFirstLogin and clears the stored token, then
                                        // closes the main screen and opens the login screen with
                                        // CLEAR_TOP before dismissing the popup.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false)
                                                .commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token", "")
                                                .commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        CommonUtil.startActivity(ChangePwdActivity.this, LoginNewActivity.class,
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        popupWindow.dismiss();
                                    }
                                });
                                Button nobtn = (Button) view.findViewById(R.id.tip_no_btn);
                                // The cancel button and its divider are hidden, so confirming and
                                // logging in again is the only way out.
                                nobtn.setVisibility(View.GONE);
                                ImageView line = (ImageView) view.findViewById(R.id.line);
                                line.setVisibility(View.GONE);
                            } 
                            else {
                                // Any other status shows the server's own message and keeps the
                                // user on this screen.
                                ToastUtil.showShort(commonInfo.msg);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    // Network or server errors only show a toast; the input stays so the user can
                    // submit again.
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                    
                }
            });
        }
    }

    private void getCode() {
        if (!BaseApplication.getInstance().isNetworkAvailable(ChangePwdActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            mDataLoadingDialog.show();
            RequestParams paramsData = new RequestParams();
            paramsData.put("mobile", LoginManager.getUserInfo().getPhonenumber());
            // The button is greyed and locked before the request goes out, so repeated taps can't
            // send several codes.
            tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
            tv_getcodeText.setBackgroundResource(R.drawable.common_5radius_white_empty_shape);
            tv_getcodeText.setClickable(false);

            HttpUtil.post("https://app-server.example/R2Customer/customer/sendphonecode", paramsData,
                    new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    mDataLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    IsRegisterInfo isRegisterInfo = gson.fromJson(response, IsRegisterInfo.class);

                    if (isRegisterInfo != null) {
                        if ("200".equals(isRegisterInfo.status)) {
                            // Only an accepted request starts the countdown; the button stays
                            // locked until onFinish.
                            timeCount.start();
                        } else {
                            // A rejected request unlocks the button at once in the red re-get
                            // style, with no countdown.
                            tv_getcodeText.setText(R.string.reget_code);
                            tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
                            tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                            tv_getcodeText.setClickable(true);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                    // 请求失败后恢复获取验证码按钮
                    tv_getcodeText.setText(R.string.reget_code);
                    tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
                    tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                    tv_getcodeText.setClickable(true);
                }
            });
        }
    }

    /**
     * Left empty, so the base reload hook does nothing on this screen.
     */
    @Override
    protected void doReload() {

    }

    /**
     * View-based close hook from the base class; it closes the screen like back navigation.
     */
    @Override
    public void finish(View v) {
        finish();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Lengths here are untrimmed, so spaces alone enable the button; the click handler's
        // trimmed checks catch that case. The same listener object is set again on each edit that
        // passes.
        if (currentEditText.getText().toString().length() > 0 && pwdEditText.getText().toString().length() > 0
                && pwdEditText.getText().toString().length() > 0
                && confirmPwdEdit.getText().toString().length() > 0) {

            subbmitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            subbmitBtn.setEnabled(true);
            subbmitBtn.setOnClickListener(onClick);
        } else {
            // Any empty field greys the button and disables it, so the listener set earlier no
            // longer fires.
            subbmitBtn.setBackgroundResource(R.drawable.common_gray_btn);
            subbmitBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Puts the button back in the same red re-get style used when a request fails.
            tv_getcodeText.setText(R.string.reget_code);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
            tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
            tv_getcodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Keeps the button locked on every tick and shows seconds left by integer division,
            // e.g. 42500 ms shows "42s".
            tv_getcodeText.setClickable(false);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
            tv_getcodeText.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
