/*
 * Lets a logged-in user change a six-digit payment password: it shows the stored phone number,
 * asks the server for an SMS code, then posts that code with the MD5 of the new password and the
 * user's card number. Text-change callbacks enable the submit button only while all three inputs
 * are non-empty, and onClick checks the length and the confirmation before submitting. A 60-second
 * countdown locks the send-code text after a successful code request and unlocks it when it ends.
 * onClick fills the phone, code and password strings that the two request methods then read, so
 * onClick has to run first.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseInfo;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * The activity is its own TextWatcher and click listener, so one instance serves the three input
 * fields and both clickable views, and it tells the views apart by their ids.
 */
public class ModifyPayPwdActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    private EditText codeEdit, newPwdEdit, confirmEdit;
    private TextView errorTipText, phoneEdit, getCodeText;
    private Button submitBtn;
    private TimeCount timeCount;
    private DataLoadingDialog mDataLoadingDialog;

    /**
     * These hold the trimmed values captured at click time; they start empty until the user
     * presses a button.
     */
    private String phoneString = "";
    private String codeString = "";
    private String pwdString = "";

    /**
     * Starts this screen from any Context without passing extras, because the phone and card
     * number come from LoginManager.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ModifyPayPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置界面
     *
     * @param savedInstanceState 状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        actionBar();
        mTextView.setText("修改支付密码");
        initView();
    }

    //初始化视图
    private void initView() {
        // The total is 60000 ms with a 1000 ms interval, so onTick fires about once a second, and
        // the label counts down from about 60s before onFinish unlocks it.
        timeCount = new TimeCount(60000L, 1000L);
        errorTipText = (TextView) findViewById(R.id.tips_text);
        phoneEdit = (TextView) findViewById(R.id.phone_edit);
        // The phone number is shown in a plain TextView, so the user can't edit it, and it is the
        // value sent when a code is requested.
        phoneEdit.setText(LoginManager.getUserInfo().getPhonenumber());
        codeEdit = (EditText) findViewById(R.id.code_edit);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
        confirmEdit = (EditText) findViewById(R.id.double_new_pwd_edit);
        getCodeText = (TextView) findViewById(R.id.send_code_text);
        getCodeText.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.subbmit_btn);
        submitBtn.setOnClickListener(this);
        codeEdit.addTextChangedListener(this);
        newPwdEdit.addTextChangedListener(this);
        confirmEdit.addTextChangedListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
    }


    @Override
    protected void doReload() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating views after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subbmit_btn:
                phoneString = phoneEdit.getText().toString().trim();
                codeString = codeEdit.getText().toString().trim();
                pwdString = newPwdEdit.getText().toString().trim();
                // The check uses the trimmed text, so "12345" is rejected and any six characters
                // pass; this code does not require digits.
                if (pwdString.length() != 6) {
                    ToastUtils.showToast(ModifyPayPwdActivity.this, "密码必须为6位哦");
                    return;
                }
                // The confirmation is trimmed the same way, so " 123456" matches "123456".
                if (pwdString.equals(confirmEdit.getText().toString().trim()) == false) {
                    ToastUtils.showToast(ModifyPayPwdActivity.this, "两次密码不一致");
                    return;
                }
                doSubbmitData();

                break;

            case R.id.send_code_text:
                phoneString = phoneEdit.getText().toString().trim();
                getCode();
                break;
        }
    }

    private void doSubbmitData() {
        // The network check comes before the loading dialog is shown, so an offline attempt never
        // leaves the dialog open.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title)).show();
            return;
        }
        mDataLoadingDialog.show();

        RequestParams params = new RequestParams();
        params.put("phoneCode", codeString);
        // Only the MD5 hash of the new password is sent, never the plain text.
        params.put("passwd", CommonUtil.md5(pwdString));
        params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
        HttpUtil.post("https://www.app.example/R2Customer/customer/updateCardPasswd", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                ToastUtils.showToast(ModifyPayPwdActivity.this, getResources().getString(R.string.title_request_fail));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    mDataLoadingDialog.dismiss();
                    if (responseString != null) {
                        Gson gson = new Gson();
                        BaseInfo baseInfo = gson.fromJson(responseString, BaseInfo.class);
                        // The body's own status is the string "200", separate from the HTTP code.
                        // On success the screen closes; otherwise the server's message is shown.
                        if ("200".equals(baseInfo.getStatus())) {
                            ToastUtils.showToast(ModifyPayPwdActivity.this, "设置成功");
                            finish();
                        } else {
                            ToastUtils.showToast(ModifyPayPwdActivity.this, baseInfo.getMsg());
                        }

                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This tests untrimmed lengths. A code field holding only spaces enables the button, but a
        // six-space password is then trimmed to length 0 and rejected at the length check.
        if (codeEdit.getText().toString().length() > 0 && newPwdEdit.getText().toString().length() > 0 && confirmEdit.getText().toString().length() > 0) {
            submitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            submitBtn.setEnabled(true);
            submitBtn.setOnClickListener(this);
        } else {
            submitBtn.setBackgroundResource(R.drawable.common_gray_btn);
            submitBtn.setEnabled(false);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title)).show();
            return;
        }
        mDataLoadingDialog.show();

        RequestParams params = new RequestParams();
        params.put("mobile", phoneString);
        // The send-code text is greyed and made unclickable before the request, so repeated taps
        // can't send duplicate code requests while one is pending.
        getCodeText.setTextColor(getResources().getColor(R.color.common_999999));
        getCodeText.setClickable(false);

        HttpUtil.post("https://www.app.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // A failed request shows an alert, closes the loading dialog and puts the
                // send-code text back in its red, clickable state.
                new SweetAlertDialog(ModifyPayPwdActivity.this).setTitleText("提示")
                        .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                mDataLoadingDialog.dismiss();
                // 请求失败时允许重新获取验证码
                getCodeText.setText(R.string.reget_code);
                getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
                getCodeText.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (statusCode != 200) {
                    return;
                }
                Gson gson = new Gson();
                IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                // Gson returns null for an empty body, so without this check an empty response
                // would throw on the status read.
                if (isRegisterInfo != null) {
                    // The countdown starts only when the server accepts the request; a refusal
                    // unlocks the text at once so the user can try again.
                    if ("200".equals(isRegisterInfo.status)) {
                        timeCount.start();
                    } else {
                        getCodeText.setText(R.string.reget_code);
                        getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
                        getCodeText.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * This is a non-static inner class, so its callbacks reach the activity's getCodeText and
     * resources directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On finishing, the timer restores the same red "get again" state that the failure
            // paths use.
            getCodeText.setText(R.string.reget_code);
            getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickable is set to false on every tick, so the text stays locked for the whole
            // countdown; for example, 45000 ms remaining shows "45s" through integer division.
            getCodeText.setClickable(false);
            getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
            getCodeText.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
