/*
 * Verifies the logged-in user's card with an SMS code before the password step. initView shows the
 * phone number stored for the user and immediately calls getCode, which asks the server to send a
 * code there and, on status 200, starts a 60-second TimeCount that keeps the resend area disabled
 * and shows the seconds left. The code is typed into phoneText; the next button stays disabled
 * until it holds text, and clicking it sends the card number and code in doCheckData. A 200 reply
 * moves on to CardSetPwdActivity, 201 and 207 show the server's message, and 801 from either
 * request opens a popup that clears the saved token and returns to login.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.NCheckInfo;
import com.dorraria.r2customer_escort.bean.RegisterCodeInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 设置手机号码(激活N卡)
 */
public class CardSetPhoneActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    /**
     * Receives the verification code, whatever its name; afterTextChanged watches it and onClick
     * reads it into codeString.
     */
    private EditText phoneText;
    private TextView teleText;
    private Button nextBtn;
    /**
     * 倒计时+获取验证码
     */
    private TextView getCodeText;
    /**
     * Clickable area for requesting a code; getCode and TimeCount switch off its clickability
     * while a request or countdown is running.
     */
    private FrameLayout getCodeLayout;
    /**
     * 待验证手机号码
     */
    private String telePhone = "";
    /**
     * Trimmed code captured when the next button is clicked and sent as phoneCode.
     */
    private String codeString="";
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Created once in initView and started only after a code is sent successfully; onDestroy
     * cancels it.
     */
    private TimeCount timeCount;
    /**
     * Holds the most recently inflated 801 tip layout.
     */
    private View view;

    /**
     * Starts this screen; the phone and card number come from LoginManager, not from intent
     * extras.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, CardSetPhoneActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncard_set_phone);
        actionBar();
        // The title follows the card type ("2" S card, "1" N card); both branches report the same
        // analytics page name, which onDestroy also uses, so start and end events match.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("S卡激活");
            TCAgent.onPageStart(CardSetPhoneActivity.this,"N卡激活");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("N卡激活");
            TCAgent.onPageStart(CardSetPhoneActivity.this,"N卡激活");
        }
        AppManager.getAppManager().addActivity(this);
        initView();

    }

    private void initView() {
        phoneText= (EditText) findViewById(R.id.phone_text);
        nextBtn= (Button) findViewById(R.id.next_btn);
        getCodeText= (TextView) findViewById(R.id.code_text);
        getCodeLayout= (FrameLayout) findViewById(R.id.code_flag_layout);
        getCodeLayout.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // Disabled until afterTextChanged sees at least one character.
        nextBtn.setEnabled(false);
        phoneText.addTextChangedListener(this);
        teleText= (TextView) findViewById(R.id.set_phone_text);
        // The code goes to the phone number stored for the logged-in user, which is also echoed in
        // the prompt.
        telePhone= LoginManager.getUserInfo().getPhonenumber();
        teleText.setText("请输入"+telePhone+"上收到的验证码");
        mDataLoadingDialog=new DataLoadingDialog(this);
        // Only created here; it is started by a successful getCode.
        timeCount=new TimeCount(60000,1000);//第一个参数：获取验证码服务结束的时间，设置为60s: 第二个参数：多少毫秒发送一次通知，这里设置为1秒钟发送一次。
        // A code is requested as soon as the screen opens, without the user tapping the resend
        // area first.
        getCode();
    }


    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        this.finish();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Trimmed so spaces around the code are not sent.
                codeString = phoneText.getText().toString().trim();
                doCheckData();
                break;
            case R.id.code_flag_layout:
                getCode();
                break;
            default:
                break;

        }
    }

    /**
     * 验证验证码是否正确  此接口用于验证N卡有效性
     */
    private void doCheckData(){
        // The offline check comes before the loading dialog is shown, so returning here leaves no
        // dialog to dismiss.
        if (!BaseApplication.getInstance().isNetworkAvailable(CardSetPhoneActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
            // Sends the card number together with the entered code; the status in the reply
            // decides the next step.
            mDataLoadingDialog.show();
            RequestParams params=new RequestParams();
            params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
            params.put("phoneCode",codeString);
            HttpUtil.post("https://backend.example/R2houtai/card/checkCardNumber", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    ToastUtil.showShort(R.string.title_request_server_fail);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Dismissed first so every branch below, including statuses it does not
                    // handle, ends with the dialog closed.
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        NCheckInfo mCheckInfo = gson.fromJson(responseString, NCheckInfo.class);
                        if (mCheckInfo != null) {
                            // Only 200 advances to the password screen; this activity stays
                            // underneath it.
                            if ("200".equals(mCheckInfo.getStatus())) {
                                CardSetPwdActivity.open(CardSetPhoneActivity.this);
                            } else if ("207".equals(mCheckInfo.getStatus())) {
                                ToastUtils.showToast(CardSetPhoneActivity.this, mCheckInfo.getMsg());

                            } else if ("801".equals(mCheckInfo.getStatus())) {
                                // Lost login: a full-screen focusable popup where only the confirm
                                // button is left visible, since the cancel button and its divider
                                // are hidden below.
                                view = View.inflate(CardSetPhoneActivity.this, R.layout.dialog_tip, null);
                                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                                popupWindow.setTouchable(true);
                                view.setFocusable(true);//设置可以获得焦点
                                view.setFocusableInTouchMode(true);
                                //设置软键盘的模式
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                                //SOFT_INPUT_ADJUST_RESIZE  让布局调整
                                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                // Shown before its views are filled in; the text and button
                                // changes below apply to the popup already on screen.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                TextView text = (TextView) view.findViewById(R.id.tip_content_textview);
                                text.setText(getResources().getText(R.string.token_lose));
                                Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
                                yesbtn.setText("确定");
                                yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
                                yesbtn.setBackgroundResource(R.drawable.common_btn_select);
                                yesbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resets the login flag and token, closes the main screen
                                        // and opens login with CLEAR_TOP, then removes the popup.
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        CommonUtil.startActivity(CardSetPhoneActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        popupWindow.dismiss();
                                    }
                                });
                                Button btn = (Button) view.findViewById(R.id.tip_no_btn);
                                btn.setVisibility(View.GONE);
                                ImageView line = (ImageView) view.findViewById(R.id.line);
                                line.setVisibility(View.GONE);
                            } else if ("201".equals(mCheckInfo.getStatus())) {
                                ToastUtils.showToast(CardSetPhoneActivity.this, mCheckInfo.getMsg());
                            }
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

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty input enables next with the active background; clearing the field greys
        // out and disables the button again.
        if (phoneText.getText().toString().length() > 0) {
            nextBtn.setBackgroundResource(R.drawable.common_btn_shape);
            nextBtn.setEnabled(true);
            nextBtn.setOnClickListener(this);
        }
        else {
            nextBtn.setBackgroundResource(R.drawable.common_gray_btn);
            nextBtn.setEnabled(false);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(){
        // When offline the resend area is left untouched, so it keeps whatever clickability it
        // had.
        if (!BaseApplication.getInstance().isNetworkAvailable(CardSetPhoneActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
            return;
        }
        mDataLoadingDialog.show();
        RequestParams params=new RequestParams();
        params.put("phonenumber",telePhone);
        // Greyed and made unclickable before posting so repeated taps cannot stack requests;
        // onFailure and the unhandled-status branch restore the red re-send state.
        getCodeText.setTextColor(getResources().getColor(R.color.common_999999));
        getCodeLayout.setClickable(false);
        HttpUtil.post("https://backend.example/R2houtai/user/setphonecode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
                getCodeText.setText(R.string.reget_code);
                getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
                getCodeLayout.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (statusCode==200){
                    Gson gson=new Gson();
                    RegisterCodeInfo codeInfo= gson.fromJson(responseString, RegisterCodeInfo.class);
                    if (codeInfo != null) {
                        if ("200".equals(codeInfo.getStatus())) {
                            // The countdown, not this callback, makes the resend area clickable
                            // again when it finishes.
                            timeCount.start();
                        }  else if ("801".equals(codeInfo.getStatus())) {
                            // Same forced re-login popup as in doCheckData.
                            view = View.inflate(CardSetPhoneActivity.this, R.layout.dialog_tip, null);
                            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setTouchable(true);
                            view.setFocusable(true);//设置可以获得焦点
                            view.setFocusableInTouchMode(true);
                            //设置软键盘的模式
                            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                            //SOFT_INPUT_ADJUST_RESIZE  让布局调整
                            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            TextView text = (TextView) view.findViewById(R.id.tip_content_textview);
                            text.setText(getResources().getText(R.string.token_lose));
                            Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
                            yesbtn.setText("确定");
                            yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
                            yesbtn.setBackgroundResource(R.drawable.common_btn_select);
                            yesbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(CardSetPhoneActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    popupWindow.dismiss();
                                }
                            });
                            Button btn = (Button) view.findViewById(R.id.tip_no_btn);
                            btn.setVisibility(View.GONE);
                            ImageView line = (ImageView) view.findViewById(R.id.line);
                            line.setVisibility(View.GONE);
                        } else {

                            // Any other status lets the user ask for a code again at once.
                            getCodeText.setText(R.string.reget_code);
                            getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
                            getCodeLayout.setClickable(true);
                        }

                    }
                }
            }
        });
    }

    /*
复写倒计时类中的两个方法
millisInFuture表示以毫秒为单位，倒计时的总数；
countDownInterval表示，每隔多少毫秒
 */
    class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the total duration and countDownInterval the tick spacing, both in
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the red re-send label and lets the layout be clicked again.
            getCodeText.setText(R.string.reget_code);
            getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));
            getCodeLayout.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Set again on every tick so the area stays disabled for the whole countdown.
            getCodeLayout.setClickable(false);
            getCodeText.setTextColor(getResources().getColor(R.color.common_f23030));

            // Integer division rounds down: 59 999 ms left shows "59s" and 999 ms shows "0s".
            getCodeText.setText(millisUntilFinished / 1000 + "s");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which touch this screen's views,
        // once the activity is destroyed; timeCount is null only if initView never ran.
        if (timeCount != null) {
            timeCount.cancel();
        }
        TCAgent.onPageEnd(CardSetPhoneActivity.this,"N卡激活");
    }
}
