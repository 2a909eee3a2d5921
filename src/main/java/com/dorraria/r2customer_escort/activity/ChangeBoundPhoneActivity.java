/*
 * Lets a signed-in user bind a mobile number. A button asks the server to text a verification code
 * to the entered number, and submit sends the number, the code and an optional invitation code.
 * When the code request gets a "200" status, a 60-second TimeCount relabels the button each
 * second. The text watcher enables submit only while the phone and code fields are both non-empty.
 * onClick then calls subbmitData unless flag shows a request is still running. A successful bind
 * writes the returned account flags and token into the stored MyUserInfo and shared preferences,
 * then shows any returned red packets or closes the screen; an "801" reply sends the user back to
 * login.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.MyRedPacketAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.BindPhoneBean;
import com.dorraria.r2customer_escort.bean.IsRegisterInfo;
import com.dorraria.r2customer_escort.bean.MyUserInfo;
import com.dorraria.r2customer_escort.bean.RedPackageBean;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ChangeBoundPhoneActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
    /**
     * Despite its name, this is the button that requests a code and shows the countdown; its label
     * is also read into codeString on submit.
     */
    private Button codeEditText;
    private EditText phoneEditText,yaoqingma;
    private String phoneString;
    /**
     * Holds the button's label captured on submit; the code actually sent comes from
     * new_pwd_edittext via codeNewString.
     */
    private String codeString;
    private DataLoadingDialog mDataLoadingDialog;
    private Button submitBtn;
    /**
     * Created once in initView and cancelled in onDestroy, so its ticks never touch views after
     * the activity is gone.
     */
    private TimeCount timeCount;
    /**
     * Loaded once in initView; the bind response updates this same instance before it is
     * persisted.
     */
    private MyUserInfo mMyUserInfo;
    /**
     * 是否正在请求网络
     */
    private boolean flag=false;
    /**
     * The verification code input; it is watched together with phoneEditText to enable submit.
     */
    private EditText new_pwd_edittext;
    View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Snapshots taken in onClick just before subbmitData, sent as mobile, code and
     * registerInvitationCode; the invitation code may be empty.
     */
    private String phoneNewString="";
    private String codeNewString="";
    private String redNewString="";

    private View view;
    /**
     * Filled from a successful bind response and then written to the "token" preference.
     */
    private String token="";
    /**
     * Starts the screen with a plain startActivity, so the RESULT_OK set on success reaches no
     * waiting caller on this path.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ChangeBoundPhoneActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionBar() comes from BaseActivity and must run before mTextView is given the title.
        setContentView(R.layout.activity_change_bound_phone);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("绑定手机");
        TCAgent.onPageStart(this, "绑定手机");
        initView();
    }

    private void initView() {
        mDataLoadingDialog = new DataLoadingDialog(this);
        // 60000 ms total at 1000 ms steps gives about sixty onTick calls before onFinish makes the
        // button usable again.
        timeCount = new TimeCount(60000, 1000);
        mMyUserInfo = LoginManager.getUserInfo();
        phoneEditText= (EditText) findViewById(R.id.phone_text);
        yaoqingma= (EditText) findViewById(R.id.yaoqingma);
        new_pwd_edittext= (EditText) findViewById(R.id.new_pwd_edittext);
        codeEditText= (Button) findViewById(R.id.code_edittext);
        // Only the phone and code fields are watched; the invitation code never affects whether
        // submit is enabled.
        phoneEditText.addTextChangedListener(this);
        new_pwd_edittext.addTextChangedListener(this);
        submitBtn= (Button) findViewById(R.id.subbmit_btn);
        submitBtn.setOnClickListener(this);
        codeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number fresh on every tap so getCode validates and sends what is
                // currently typed.
                phoneString = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)) {
                    new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText("请输入手机号码").show();
                } else if (!CommonUtil.isMobileNO(phoneString)) {
                    new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText("请输入正确的手机号码").show();
                } else {
                    getCode();
                }
            }
        });
    }


    /**
     * flag is set first and cleared on every exit path (no network, failure, success), so onClick
     * cannot start a second bind while one is in flight.
     */
    private void subbmitData() {
        flag=true;
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            flag=false;
        } else {
            mDataLoadingDialog.show();
            RequestParams params = new RequestParams();
            params.put("mobile", phoneNewString);
            params.put("code", codeNewString);
            params.put("registerInvitationCode", redNewString);
            HttpUtil.post("https://www.customer-api.example/R2Customer/customer/userThirdSetPhone", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    flag=false;
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Cleared before the body is parsed, so a parse exception below still leaves
                    // submit usable on the next tap.
                    flag=false;
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // The same body is parsed twice: BaseResult supplies the status and
                        // BindPhoneBean the message and result payload.
                        BaseResult result = gson.fromJson(responseString, BaseResult.class);
                        LogUtil.v("-------ceshi", String.valueOf(result.status));
                            BindPhoneBean bindPhoneBean = gson.fromJson(responseString, BindPhoneBean.class);
                            // Status is compared as the string "200", separate from the HTTP
                            // statusCode checked above.
                            if ("200".equals(result.status)) {
                                mMyUserInfo.setPhonenumber(phoneString);
                                mMyUserInfo.setHaveWx(bindPhoneBean.getData().getResult().getHaveWx()+"");
                                mMyUserInfo.setHaveQq(bindPhoneBean.getData().getResult().getHaveQq()+"");
                                mMyUserInfo.setHavePasswd(bindPhoneBean.getData().getResult().getHavePasswd()+"");
                                // Marks success for a caller that used startActivityForResult; the
                                // screen itself finishes later, after the red-packet popup or
                                // directly.
                                setResult(RESULT_OK);
                                // Updates the existing login record if one is stored, otherwise
                                // inserts it, so the new phone and flags persist either way.
                                if (LoginManager.isExists()) {
                                    LoginManager.modifyUserInfo(mMyUserInfo);
                                } else {
                                    LoginManager.saveOrUpdate(mMyUserInfo);
                                }
                                ToastUtil.showShort(bindPhoneBean.getMsg());
                                token = bindPhoneBean.getData().getResult().getToken();
                                // commit() writes synchronously, so the new token and username are
                                // on disk before any following screen reads them.
                                BaseApplication.getInstance().getSp().edit().putString("token", token).commit();
                                BaseApplication.getInstance().getSp().edit().putString("username", phoneString).commit();
                                if (bindPhoneBean!=null&&bindPhoneBean.getData().getResult().getRedpackList()!=null&&bindPhoneBean.getData().getResult().getRedpackList().size()>0){
                                    // Round-trips the list through JSON to get typed
                                    // RedPackageBean objects; Gson builds an ArrayList for a List
                                    // type, which matches the declared variable.
                                    ArrayList<RedPackageBean> json = gson.fromJson(new Gson().toJson(bindPhoneBean.getData().getResult().getRedpackList()), new TypeToken<List<RedPackageBean>>() {}.getType());
                                    showRedPackages(json);
                                }else{
                                    finish();
                                }
                            } else if(responseString.contains("801")){
                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ChangeBoundPhoneActivity.this,
                                        SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText("提示");
                                sweetAlertDialog
                                        .setContentText(getResources().getString(R.string.token_lose));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // On confirm, the Tencent session is logged out, the
                                        // stored token is blanked, the main activity is finished
                                        // and login opens with CLEAR_TOP.
                                        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ChangeBoundPhoneActivity.this);
                                        mTencent.logout(ChangeBoundPhoneActivity.this);
                                        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                        AppManager.getAppManager().finishMainActivity();
                                        CommonUtil.startActivity(ChangeBoundPhoneActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                });

                                sweetAlertDialog.show();
                            } else{
                                // Any other status shows the server's message and leaves the form
                                // as typed so the user can retry.
                                new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText(bindPhoneBean.getMsg()).show();
                            }
                    }
                }
            });


        }
    }

    //显示红包信息
    private void showRedPackages( ArrayList<RedPackageBean> json) {
        // Copies each server red packet into the bean type MyRedPacketAdapter expects, field by
        // field; an empty list yields an empty popup list.
        ArrayList<RedPacketInfo.DataBean.ResultBean>  mList=new ArrayList<RedPacketInfo.DataBean.ResultBean>();
        for (int i=0;i<json.size();i++){
            RedPacketInfo.DataBean.ResultBean mR=new RedPacketInfo.DataBean.ResultBean();
            mR.setRedpackAmount(json.get(i).getRedpackAmount());
            mR.setRedpackFromType(json.get(i).getRedpackFromType());
            mR.setRedpackName(json.get(i).getRedpackName());
            mR.setRedpackState(json.get(i).getRedpackState());
            mR.setRedpackType(json.get(i).getRedpackType());
            mR.setOrderQuota(json.get(i).getOrderQuota());
            mR.setRedpackValidEndtime(json.get(i).getRedpackValidEndtime());
            mList.add(mR);
        }
        // Dims the window to half opacity behind the popup; the dismiss listener restores it to 1.
        backgroundAlpha(0.5f);//0.0-1.0
        View view=View.inflate(this,R.layout.view_home_redenvelope,null);
        // Full-screen and not focusable; the activity is not finished until this popup is
        // dismissed.
        final PopupWindow mpopwindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
        mpopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Returning false passes every touch on to the popup's normal handling.
        mpopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置点击窗口外边窗口消失
        mpopwindow.setOutsideTouchable(true);
        // Dismissal both restores the background and finishes the activity, so closing the popup
        // by any route ends the bind screen.
        mpopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                finish();
            }
        });
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopwindow.dismiss();
            }
        });
        MyListView mylist = (MyListView) view.findViewById(R.id.mylist);
        // Shows the converted list; the third argument 0 is passed as it stands.
        MyRedPacketAdapter adapter=new MyRedPacketAdapter(this,mList,0);
        mylist.setAdapter(adapter);

    }
    /**
     * Re-checks the phone even though the click handler already did, then disables the button and
     * posts the number; both callbacks re-enable it before deciding the final state.
     */
    private void getCode(){
        if(TextUtils.isEmpty(phoneString)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入手机号码").show();
        }else if (!CommonUtil.isMobileNO(phoneString)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入正确的手机号").show();
        }else {
            if(!BaseApplication.getInstance().isNetworkAvailable(this)){
                new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            }else {
                mDataLoadingDialog.show();
                RequestParams params = new RequestParams();
                params.put("mobile", phoneString);
                // Greys the button for the duration of the request so repeated taps cannot send
                // several codes.
                codeEditText.setTextColor(getResources().getColor(R.color.common_333333));
                codeEditText.setBackgroundResource(R.drawable.common_5radius_white_empty_shape);
                codeEditText.setClickable(false);
                HttpUtil.post("https://www.customer-api.example/R2Customer/customer/sendphonecode", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        new SweetAlertDialog(ChangeBoundPhoneActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                        mDataLoadingDialog.dismiss();
                        codeEditText.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        mDataLoadingDialog.dismiss();
                        // Made clickable first, so a null parse result leaves the button usable;
                        // success disables it again for the countdown.
                        codeEditText.setClickable(true);
                        if (statusCode == 200) {
                            Gson gson = new Gson();
                            IsRegisterInfo isRegisterInfo = gson.fromJson(responseString, IsRegisterInfo.class);
                            if (isRegisterInfo != null) {
                                if ("200".equals(isRegisterInfo.status)) {
                                    ToastUtil.showShort("验证码已发送");
                                    // Kept unclickable for the whole countdown; TimeCount.onFinish
                                    // restores it.
                                    codeEditText.setClickable(false);
                                    timeCount.start();
                                } else {
                                    // A refused send relabels the button and turns it red so the
                                    // user can retry at once without waiting for a countdown.
                                    codeEditText.setText(R.string.reget_code);
                                    codeEditText.setTextColor(getResources().getColor(R.color.common_f23030));
                                    codeEditText.setClickable(true);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void doReload() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise keep editing the button after the activity is
        // destroyed.
        timeCount.cancel();
        TCAgent.onPageEnd(this, "绑定手机");
    }
    /**
     * Closes the screen when the base class's view-based finish hook fires.
     */
    @Override
    public void finish(View view) {
        finish();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Recomputed on every keystroke in either watched field; for example, clearing the code field
     * greys and disables submit even if a phone number is present.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(phoneEditText.getText().toString().length()>0&&new_pwd_edittext.getText().toString().length()>0){
            submitBtn.setBackgroundResource(R.drawable.common_btn_shape);
            submitBtn.setEnabled(true);
            submitBtn.setOnClickListener(this);
        }else {
            submitBtn.setBackgroundResource(R.drawable.common_gray_btn);
            submitBtn.setEnabled(false);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Validates the code first, then that the phone is present, then its format, showing one
     * dialog for the first failure only.
     */
    @Override
    public void onClick(View view) {
        switch (view. getId()) {
            case R.id.subbmit_btn:
                phoneString = phoneEditText.getText().toString().trim();
                // Stores the code button's label, such as "45s" during a countdown; the value sent
                // to the server is codeNewString.
                codeString = codeEditText.getText().toString().trim();
                phoneNewString=phoneEditText.getText().toString().trim();
                codeNewString=new_pwd_edittext.getText().toString().trim();
                redNewString=yaoqingma.getText().toString().trim();
                if (TextUtils.isEmpty(codeNewString)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("验证码不能为空").show();
                } else if (TextUtils.isEmpty(phoneString)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入手机号码").show();
                } else if (!CommonUtil.isMobileNO(phoneString)) {
                    new SweetAlertDialog(this).setTitleText("提示").setContentText("请输入正确的手机号码").show();
                } else {
                    // Ignores the tap while a bind request is still running, preventing duplicate
                    // submissions.
                    if (flag == false) {
                        subbmitData();
                    }
                }
                break;
        }
    }

    /**
     * Countdown that drives the code button's label between a send and the next allowed request.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            codeEditText.setText(R.string.reget_code);
            codeEditText.setTextColor(getResources().getColor(R.color.common_f23030));
            codeEditText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            codeEditText.setClickable(false);
            codeEditText.setTextColor(getResources().getColor(R.color.common_333333));
            // Integer division truncates, so for example 45300 ms remaining shows "45s".
            codeEditText.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
