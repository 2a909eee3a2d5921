/*
 * Collects free-text feedback and posts it to the feedback endpoint. A TextWatcher keeps the
 * submit button enabled only while the field has text and shortens input to the limit from
 * CommonUtil.getLimitSubstring. On click, onClick trims the text into contentString, and if
 * anything is left, subbmitData checks the network, shows a loading dialog and posts the message
 * with the user's phone number, platform, source and version code. The response handler hides the
 * dialog and then closes the screen on success, sends the user back to login when the token is
 * reported lost, or shows a failure dialog.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {


    private EditText feedBackText;

    /**
     * Sent as the "source" parameter of every submission.
     */
    private String sourceType="陪同端";


    /**
     * Launcher that needs no extras.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText(R.string.title_feed_back);

        //TalkingData 页面统计
        TCAgent.onPageStart(this, "反馈");
        initView();

    }

    private View view;
    private Button subbmitBtn;
    private String contentString;
    private String phoneType;

    private void initView() {
        feedBackText = (EditText) findViewById(R.id.feed_back_text);
        subbmitBtn = (Button) findViewById(R.id.subbmit_btn);
        mDataLoadingDialog = new DataLoadingDialog(this);
        //手机信息
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mtype = android.os.Build.MODEL;
        String mtyb = android.os.Build.BRAND;
        // Brand and model joined with "/", so brand "X" and model "Y" give "X/Y".
        phoneType = mtyb + "/" + mtype;
        subbmitBtn.setOnClickListener(this);


        feedBackText.addTextChangedListener(mInputTextWatcher);
    }

    private TextWatcher mInputTextWatcher = new TextWatcher() {
        private String temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the current text for afterTextChanged, which runs after this call.
            temp = s.toString();

            // Empty text disables the button and switches to the gray background; any character
            // enables it again.
            if (feedBackText.getText().toString().length() > 0) {
                subbmitBtn.setBackgroundResource(R.drawable.common_btn_shape);
                subbmitBtn.setEnabled(true);
            } else {
                subbmitBtn.setBackgroundResource(R.drawable.common_gray_btn);
                subbmitBtn.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(temp)) {
                // 1000 is the limit passed to getLimitSubstring. When its result differs from the
                // full text, a toast is shown and the field is replaced with the shortened text,
                // with the cursor at its end. That setText fires this watcher again with the
                // shortened text.
                String limitSubstring = CommonUtil.getLimitSubstring(temp, 1000);
                if (!TextUtils.isEmpty(limitSubstring)) {
                    if (!limitSubstring.equals(temp)) {
                        Toast.makeText(FeedBackActivity.this, getResources().getText(R.string.title_limit), Toast.LENGTH_SHORT).show();
                        feedBackText.setText(limitSubstring);
                        feedBackText.setSelection(limitSubstring.length());
                    }
                }
            }
        }
    };

    /**
     * 提交
     */
    private void subbmitData() {
        // Without a network, only a notice dialog is shown and nothing is sent.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title))
                    .show();
        } else {
            // Shown before the request and dismissed in both callbacks.
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            //获取到的反馈的内容
            params.put("message", contentString);
            // The username is the logged-in user's phone number, so this depends on LoginManager
            // holding user info.
            params.put("username", LoginManager.getUserInfo().getPhonenumber());
            params.put("type", "android");
            params.put("source", sourceType);
            params.put("version", BaseApplication.verCode + "");


            HttpUtil.post("https://api.example/R2houtai/fadeback/addfadeback", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(FeedBackActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail))
                            .show();
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    // A non-200 status, or a body that Gson parses to null (an empty one, for
                    // instance), dismisses the loading dialog but shows nothing; a body that is
                    // not valid JSON makes fromJson throw.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        CommonInfo commonInfo = gson.fromJson(responseString, CommonInfo.class);
                        if (commonInfo != null) {
                            // A parsed status of "200" wins over "801" in the raw body, and any other
                            // body gets the server failure dialog.
                            if ("200".equals(commonInfo.status)) {
                                ToastUtil.showShort("提交成功");
                                finish();
                            } else if (responseString.contains("801")) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FeedBackActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("提示");
                                sweetAlertDialog.setContentText(getResources().getString(R.string.token_lose));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Clears the stored token and resets isFirstLogin, closes
                                        // the main activity through AppManager, then opens the
                                        // login screen with FLAG_ACTIVITY_CLEAR_TOP.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        CommonUtil.startActivity(FeedBackActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    }
                                });
                                sweetAlertDialog.show();

                            } else {
                                new SweetAlertDialog(FeedBackActivity.this)
                                        .setTitleText("提示")
                                        .setContentText(getResources().getString(R.string.title_request_server_fail))
                                        .show();
                            }
                        }
                    }

                }
            });


        }

    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    /**
     * 获取手机信息的类
     */
    private TelephonyManager mTm;
    /**
     * 新建一个自定义的进度条
     */
    private DataLoadingDialog mDataLoadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "反馈");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subbmit_btn:
                // Two checks run here. A fully empty field gets one toast. Whitespace-only text
                // such as "   " passes this check, trims to "" and gets the feed-tips toast
                // instead.
                if (TextUtils.isEmpty(feedBackText.getText().toString())) {
                    ToastUtil.showShort("反馈内容不能为空");
                } else {
                    //去除前后空格
                    contentString = feedBackText.getText().toString();
                    contentString = contentString.trim();
                    if (TextUtils.isEmpty(contentString)) {
                        ToastUtil.showShort(R.string.title_feed_tips);
                    } else {
                        subbmitData();
                    }

                }

                break;
        }


    }
}
