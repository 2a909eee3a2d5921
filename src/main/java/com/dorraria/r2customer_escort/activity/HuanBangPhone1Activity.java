/*
 * First step of changing the bound phone: it checks that the user still controls the number held
 * by LoginManager. Tapping the get-code button posts that stored number to sendphonecode and locks
 * the button. If the reply status is "200", a 60-second TimeCount shows the seconds left and
 * unlocks the button when it ends. Typing into the code field enables the submit button, which
 * posts the number and code to checkCode; a "200" reply opens HuanBangPhone2Activity. The shared
 * loading dialog is shown before each request and dismissed in each callback.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * Registers itself as the TextWatcher of the code field, so onTextChanged decides whether the
 * submit button can be used.
 */
public class HuanBangPhone1Activity extends BaseActivity implements TextWatcher {

    /** 验证码编辑框 */
    private EditText currentEditText;

    /** 修改完成按钮 */
    private Button subbmitBtn;

    /** 提示语 */
    private TextView tv_phone;

    /** 加载效果 */
    private DataLoadingDialog mDataLoadingDialog;

    /** 获取验证码 */
    private Button tv_getcodeText;

    /** 倒计时 */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangbang1);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("换绑手机");
        // Starts page tracking under the same page name that onPageEnd uses in onDestroy.
        TCAgent.onPageStart(this, "换绑手机");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish stop writing to the button once the screen is
        // gone. timeCount is set in initView, which runs from onCreate, so it is not null here.
        timeCount.cancel();

        TCAgent.onPageEnd(this, "换绑手机");
    }

    @Override
    public void finish(View view) {
        // View-click form of finish declared by BaseActivity; it only closes this screen.
        finish();
    }

    @Override
    protected void doReload() {
    }

    /**
     * 初始化界面
     */
    private void initView() {
        currentEditText = (EditText) findViewById(R.id.current_pwd_text);
        subbmitBtn = (Button) findViewById(R.id.subbmit_btn);
        currentEditText.addTextChangedListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        tv_getcodeText = (Button) findViewById(R.id.tv_getcodeText);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Masks the stored number as its first 3 characters, then "****", then everything from
        // index 7 on, e.g. 13812345678 becomes 138****5678. The number must have at least 7
        // characters or substring throws.
        tv_phone.setText(String.format("请确保手机%1$s能接收短信。",LoginManager.getUserInfo().getPhonenumber().substring(0, 3) + "****" + LoginManager.getUserInfo().getPhonenumber().substring(7, LoginManager.getUserInfo().getPhonenumber().length())));
        // Counts down 60,000 ms in 1,000 ms steps, so onTick fires about once per second.
        timeCount = new TimeCount(60*1000, 1000);
        tv_getcodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    /** subbmitBtn点击事件 */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only subbmit_btn is handled. onTextChanged attaches this listener to it once the
            // code field has text.
            switch (v.getId()) {
                case R.id.subbmit_btn:
                    checkCode();
                    break;
                default:
                    break;
            }
        }
    };

    /** 校验验证码 */
    private void checkCode() {
        // Without a network it returns before the dialog is shown, so nothing needs undoing.
        if(!BaseApplication.getInstance().isNetworkAvailable(this)){
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        // The number comes from the stored user info, not from user input. The code is sent as
        // typed, without trimming.
        params.put("mobile", LoginManager.getUserInfo().getPhonenumber());
        params.put("code", currentEditText.getText().toString());
        HttpUtil.post("https://www.server.example/R2Customer/customer/checkCode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                Gson gson = new Gson();
                // If Gson parses an empty body it returns null, and then only the dialog dismissal
                // above takes effect.
                IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                if (isRegisterInfo != null) {
                    // Status is compared as the string "200". Any other status shows the server's
                    // msg and leaves the user on this screen.
                    if ("200".equals(isRegisterInfo.status)) {
                        Utils.startActivity(HuanBangPhone1Activity.this, HuanBangPhone2Activity.class, -1);
                    } else {
                        ToastUtil.showShort(isRegisterInfo.msg);
                    }

                }
            }
        });
    }

    /** 获取验证码 */
    private void getCode() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("mobile", LoginManager.getUserInfo().getPhonenumber());
        // Greys out and locks the button before the request so a second send can't start while
        // this one is pending. Both callbacks decide when it unlocks.
        tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
        tv_getcodeText.setBackgroundResource(R.drawable.common_5radius_white_empty_shape);
        tv_getcodeText.setClickable(false);
        HttpUtil.post("https://www.server.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
                // On a transport failure the button goes back to its red, clickable look. Its
                // label is left unchanged.
                tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
                tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                tv_getcodeText.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                Gson gson = new Gson();
                IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                if (isRegisterInfo != null) {
                    if ("200".equals(isRegisterInfo.status)) {
                        ToastUtil.showShort("验证码已发送");
                        tv_phone.setText(String.format("验证码已发送至手机%1$s", LoginManager.getUserInfo().getPhonenumber().substring(0, 3) + "****" + LoginManager.getUserInfo().getPhonenumber().substring(7, LoginManager.getUserInfo().getPhonenumber().length())));
                        // The button stays unclickable until TimeCount.onFinish unlocks it.
                        timeCount.start();
                    } else {
                        // When the server refuses to send, the button is unlocked at once with the
                        // reget_code label.
                        tv_getcodeText.setText(R.string.reget_code);
                        tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
                        tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                        tv_getcodeText.setClickable(true);
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Any non-empty text enables submit, and an empty
        // field disables it again.
        if (currentEditText.getText().toString().length() > 0) {
            subbmitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            subbmitBtn.setEnabled(true);
            // The listener is set again on each change. Clicks are blocked while the button is
            // disabled.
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
     * 验证码计时类
     *
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When 60 seconds have passed, restores the red, clickable button labelled reget_code.
            tv_getcodeText.setText(R.string.reget_code);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
            tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
            tv_getcodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the button again on every tick. Shows whole seconds through integer division,
            // e.g. 42,600 ms left shows "42s".
            tv_getcodeText.setClickable(false);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
            tv_getcodeText.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
