/*
 * Second step of changing the bound phone: the user types a new number and the SMS code sent to
 * it, then asks the server to rebind. The get-code button first checks that the number is not
 * empty and passes CommonUtil.isMobileNO. It then posts the number to sendphonecode and runs the
 * same 60-second TimeCount lock as the first step. Once both fields have text, submit copies the
 * trimmed values into currentPwd and pwdString and posts them to changeMobile. A "200" reply saves
 * the new number locally and shows a success popup; a reply containing "801" returns the user to
 * login.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * Watches both input fields through the same TextWatcher callbacks, which decide whether submit
 * can be used.
 */
public class HuanBangPhone2Activity extends BaseActivity implements TextWatcher {

    /** 新手机号编辑框 */
    private EditText currentEditText;

    /** 修改完成按钮 */
    private Button subbmitBtn;

    /** 加载效果 */
    private DataLoadingDialog mDataLoadingDialog;

    /** 获取验证码 */
    private Button tv_getcodeText;

    /** 验证码 */
    private EditText pwdEditText;

    /** 倒计时 */
    private TimeCount timeCount;

    /**
     * Made visible only after a code is sent; it then shows the masked new number.
     */
    private TextView tv_phone;
    /** 用户信息 */
    private MyUserInfo mMyUserInfo;

    /**
     * currentPwd holds the trimmed new phone number and pwdString the trimmed code. Both are
     * captured when submit is tapped and read by subbmitData and its success callback.
     */
    private String currentPwd, pwdString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangbang2);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("换绑手机");
        TCAgent.onPageStart(this, "换绑手机");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks stop touching the button after destruction.
        // initView always creates the timer first.
        timeCount.cancel();
        TCAgent.onPageEnd(this, "换绑手机");
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void doReload() {
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Here current_pwd_text holds the new phone number and new_pwd_edittext holds the SMS
        // code, as the request parameters show.
        currentEditText = (EditText) findViewById(R.id.current_pwd_text);
        pwdEditText = (EditText) findViewById(R.id.new_pwd_edittext);
        subbmitBtn = (Button) findViewById(R.id.subbmit_btn);
        currentEditText.addTextChangedListener(this);
        pwdEditText.addTextChangedListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        tv_getcodeText = (Button) findViewById(R.id.tv_getcodeText);
        // The user record is read once. On success it is changed in place and then persisted.
        mMyUserInfo = LoginManager.getUserInfo();
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        timeCount = new TimeCount(60 * 1000, 1000);
        tv_getcodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty number and then an invalid number each show their
                // own toast, and only a valid number reaches getCode.
                if (TextUtils.isEmpty(currentEditText.getText().toString().trim())) {
                    ToastUtil.showShort("请输入手机号码");
                } else if (!CommonUtil.isMobileNO(currentEditText.getText().toString().trim())) {
                    ToastUtil.showShort("请输入正确的手机号码");
                } else {
                    getCode();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Submit is enabled only while both the number field and the code field are non-empty.
        if (currentEditText.getText().toString().length() > 0 && pwdEditText.getText().toString().length() > 0 && pwdEditText.getText().toString().length() > 0) {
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
     * subbmitBtn点击事件
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.subbmit_btn:
                    // Captures trimmed values before the request, so the success callback stores
                    // the number that was actually sent even if the field is edited meanwhile.
                    currentPwd = currentEditText.getText().toString().trim();
                    pwdString = pwdEditText.getText().toString().trim();
                    subbmitData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交用户数据内容到服务器
     */
    private void subbmitData() {
        // Unlike getCode, the missing network is reported in a dialog, and the method returns
        // before the loading dialog is shown.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title))
                    .show();
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        // The new number is sent as "mobile" and the code as "phonecode".
        params.put("mobile", currentPwd);
        params.put("phonecode", pwdString);
        HttpUtil.post("https://www.server.example/R2Customer/customer/changeMobile", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                new SweetAlertDialog(HuanBangPhone2Activity.this)
                        .setTitleText("提示")
                        .setContentText(getResources().getString(R.string.title_request_server_fail))
                        .show();
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                // Only HTTP 200 is parsed. Any other success code just dismisses the loading
                // dialog.
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    CommonInfo commonInfo = gson.fromJson(responseString, CommonInfo.class);
                    if (commonInfo != null) {
                        if ("200".equals(commonInfo.status)) { // 手机号修改成功
                            // Puts the new number in the cached record, then updates the existing
                            // stored user or saves a new one.
                            mMyUserInfo.setPhonenumber(currentPwd);
                            if (LoginManager.isExists()) {
                                LoginManager.modifyUserInfo(mMyUserInfo);
                            } else {
                                LoginManager.saveOrUpdate(mMyUserInfo);
                            }
                            // Keeps the "username" preference in line with the new number. commit
                            // writes it synchronously.
                            BaseApplication.getInstance().getSp().edit().putString("username", currentPwd).commit();
                            showDialog();
                        } else if (responseString.contains("801")) { // Token失效，需重新登录
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(HuanBangPhone2Activity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getResources().getString(R.string.token_lose));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // 清除当前设置的token值，并回到登录界面
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(HuanBangPhone2Activity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        } else {
                            ToastUtil.showShort(commonInfo.msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        // Sends the trimmed typed number, which the click handler has already checked.
        params.put("mobile", currentEditText.getText().toString().trim());
        tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
        tv_getcodeText.setBackgroundResource(R.drawable.common_5radius_white_empty_shape);
        tv_getcodeText.setClickable(false);
        HttpUtil.post("https://www.server.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
                // A transport failure unlocks the button with the reget_code label.
                tv_getcodeText.setText(R.string.reget_code);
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
                        tv_phone.setVisibility(View.VISIBLE);
                        // Masks the new number as first 3 + "****" + index 7 onward, e.g.
                        // 13912345678 becomes 139****5678. The trimmed text needs at least 7
                        // characters or substring throws.
                        tv_phone.setText(String.format("验证码已发送至手机%1$s", currentEditText.getText().toString().trim().substring(0, 3) + "****" + currentEditText.getText().toString().trim().substring(7, currentEditText.getText().toString().trim().length())));
                        // The button stays locked until TimeCount.onFinish runs about 60 seconds
                        // later.
                        timeCount.start();
                    } else {
                        tv_getcodeText.setText(R.string.reget_code);
                        tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
                        tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
                        tv_getcodeText.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * 验证码计时类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlocks the button with the reget_code label in white on red.
            tv_getcodeText.setText(R.string.reget_code);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.white));
            tv_getcodeText.setBackgroundColor(getResources().getColor(R.color.common_f23030));
            tv_getcodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the button locked and shows the whole seconds left, e.g. 9,800 ms shows "9s".
            tv_getcodeText.setClickable(false);
            tv_getcodeText.setTextColor(getResources().getColor(R.color.common_333333));
            tv_getcodeText.setText((millisUntilFinished / 1000) + "s");
        }
    }


    // 弹出
    public void showDialog() {
        // Shows a full-screen, focusable popup built from dialog_tip that reports the successful
        // rebind.
        View parent = View.inflate(this, R.layout.dialog_tip, null);
        PopupWindow popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set just above, so SOFT_INPUT_ADJUST_RESIZE is the mode in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView contentTextView = (TextView) parent.findViewById(R.id.tip_content_textview);
        contentTextView.setText("绑定手机修改成功!");
        Button yesbtn = (Button) parent.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("好");
        yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
        yesbtn.setBackgroundResource(R.drawable.selector_right_btn);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button asks AppManager to finish every activity it tracks.
                AppManager.getAppManager().finishAllActivity();
            }
        });
        Button nobtn = (Button) parent.findViewById(R.id.tip_no_btn);
        // Only the confirm button is shown; the second button is removed from the layout.
        nobtn.setVisibility(View.GONE);
    }
}
