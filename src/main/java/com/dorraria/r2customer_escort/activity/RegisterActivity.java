/*
 * Runs the first step of registration. The user enters a phone number and an optional invitation
 * code and must keep the agreement ticked. The next button is enabled by the text watcher
 * callbacks and by the agreement toggle. A click on next checks the input and posts the number and
 * code to the server. A positive answer opens a confirm popup that starts RegisterStepActivity.
 * The number and code are captured at click time and read later by the popup, and isCheck and
 * isflag are shared by the listener and the watcher.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

    private EditText phoneText;
    private FrameLayout sureLayout;
    private ImageView sureImage;
    private Button nextBtn;
    /**
     * Starts true, so typing a number enables next without touching the agreement first.
     */
    private Boolean isCheck = true;
    private TextView agreementText;
    /**
     * Set on each next click and read later by showDialog and its confirm button, so the popup
     * shows the number that was checked.
     */
    private String phoneNum;
    private EditText codeText;
    private DataLoadingDialog mDataLoadingDialog;
    private String invitationCode = "";

    public static void open(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("新用户注册");
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        phoneText = (EditText) findViewById(R.id.phone_num_text);
        sureLayout = (FrameLayout) findViewById(R.id.sure_agreement_layout);
        sureImage = (ImageView) findViewById(R.id.sure_image);
        nextBtn = (Button) findViewById(R.id.next_btn);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        agreementText.setOnClickListener(onClick);
        sureLayout.setOnClickListener(onClick);
        // No listener is set on nextBtn here. onClick is attached to it only in onTextChanged,
        // while the agreement is ticked, or when the agreement is ticked again with isflag true.
        phoneText.addTextChangedListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        codeText = (EditText) findViewById(R.id.code_edittext);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sure_agreement_layout:
                    // Puts the cursor at the end of the number, so for 11 digits the selection is
                    // 11.
                    phoneText.setSelection(phoneText.getText()
                            .toString().length());
                    // Unticking always disables next. Ticking with an empty field (isflag false)
                    // keeps next disabled. Ticking with text present enables next.
                    if (isCheck) {
                        isCheck = false;
                        sureImage.setImageResource(R.mipmap.icon_circle_pre);
                        nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                        nextBtn.setEnabled(false);
                    } else if (!isflag) {
                        isCheck = true;
                        sureImage.setImageResource(R.mipmap.icon_circle_selecte);
                        nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
                        nextBtn.setEnabled(false);
                    } else {
                        isCheck = true;
                        sureImage.setImageResource(R.mipmap.icon_circle_selecte);
                        nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
                        nextBtn.setEnabled(true);
                        // This attachment is needed because initView never sets a listener on
                        // nextBtn.
                        nextBtn.setOnClickListener(onClick);
                    }
                    break;
                case R.id.next_btn:
                    phoneNum = phoneText.getText().toString().trim();
                    invitationCode = codeText.getText().toString().trim();
                    // The checks run in order: empty, then format, then agreement, and only the
                    // first failure is shown. For example, "123" fails CommonUtil.isMobileNO and
                    // produces the format toast without any request.
                    if (TextUtils.isEmpty(phoneNum)) {
                        ToastUtil.showShort("请输入手机号码");
                    } else if (!CommonUtil.isMobileNO(phoneNum)) {
                        ToastUtil.showShort("请输入正确的手机号码");
                    } else if (!isCheck) {
                        ToastUtil.showShort("需同意客户协议");
                    } else {
                       doCheckIsRegister(phoneNum);
                    }
                    break;
                case R.id.agreement_text:
                    UserAgreementActivity.open(RegisterActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by the text watcher callbacks: true while the phone field holds text, false when it is
     * empty.
     */
    private boolean isflag = false;

    /**
     * Shows a full-screen focusable popup centred on the screen that asks the user to confirm the
     * number. "Yes" dismisses it and starts RegisterStepActivity without finishing this screen, so
     * back returns here. "No" only dismisses it.
     */
    public void showDialog() {
        View view = View.inflate(this, R.layout.dialog_tip, null);
        final PopupWindow popupWindow = new PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so adjust-resize is the mode in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
        contentText.setText(
                "我们将发送验证码短信到这个号码:\n" + phoneNum);

        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("好");
        yesbtn.setTextColor(getResources()
                .getColor(R.color.common_0076FF));
        yesbtn.setBackgroundResource(R.drawable.selector_right_btn);
        yesbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(RegisterActivity.this, RegisterStepActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                // invitationCode may be an empty string when the code field was left blank.
                intent.putExtra("invitationCode", invitationCode);
                startActivity(intent);
            }
        });
        Button nobtn = (Button) view.findViewById(R.id.tip_no_btn);
        nobtn.setText("取消");
        nobtn.setTextColor(getResources()
                .getColor(R.color.common_0076FF));
        nobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 检查手机号码是否已经注册过
     */
    private void doCheckIsRegister(final String phoneNumString) {
        // With no network only a toast is shown: no loading dialog and no request.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            // The loading dialog is dismissed in both the failure and success callbacks.
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            params.put("mobile",phoneNumString);
            // The code is sent even when empty, as "".
            params.put("registerInvitationCode",invitationCode);
            HttpUtil.post("https://app.example/R2Customer/customer/verifyMobile", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    // The body is parsed as IsRegisterInfo. Any body that is not status "200" with
                    // data.result "true" is parsed as BaseResult and its msg is shown.
                    IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                    if (isRegisterInfo != null && "200".equals(isRegisterInfo.status)
                            && isRegisterInfo.data != null && "true".equals(isRegisterInfo.data.result)) {
                        showDialog();
                    } else {
                        BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                        // The toast shows the server's msg for any negative or unexpected answer,
                        // including a "200" status whose result is not "true".
                        ToastUtil.showShort(baseResult.msg);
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
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isflag only records whether text is present. The button state below is decided from the
        // field's current length.
        if (s.equals("") || s == null) {
            isflag = false;
        } else {
            isflag = true;
        }
        // Any text with the agreement ticked enables next and attaches its listener. An empty
        // field disables next whether or not the agreement is ticked.
        if (phoneText.getText().toString().length() > 0) {
            if (isCheck) {
                nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
                nextBtn.setEnabled(true);

                nextBtn.setOnClickListener(onClick);
            }
        } else {
            nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isflag is set again from the final text after each edit, so it matches the field once
        // the change is applied.
        if (s.toString().equals("") || s.toString() == null) {
            isflag = false;
        } else {
            isflag = true;
        }
    }
}
