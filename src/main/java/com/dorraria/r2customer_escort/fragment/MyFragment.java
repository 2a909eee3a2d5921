package com.dorraria.r2customer_escort.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.ActiveActivity;
import com.dorraria.r2customer_escort.activity.CardActivity;
import com.dorraria.r2customer_escort.activity.ChangeBoundPhoneActivity;
import com.dorraria.r2customer_escort.activity.FeedBackActivity;
import com.dorraria.r2customer_escort.activity.InvitePrizeActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.MineCardActivity;
import com.dorraria.r2customer_escort.activity.MyRedPacketActivity;
import com.dorraria.r2customer_escort.activity.SettingActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.base.BaseFragment;
import com.dorraria.r2customer_escort.bean.AdInfo;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * Account tab: entry rows, the ad icon, and the unread badge for the customer service chat.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    public static final String EXITFLAG = "exitFlag";
    public static final String USERNAME_KEY = "username";
    private static final String DEFAULT_USERNAME = "";

    private static final int REQUEST_CODE = 10;

    private String linkUrl = "";

    private RelativeLayout messageLayout;
    private RelativeLayout gift_layout;
    private LinearLayout ballLayout;
    private TextView ballNumText;
    private static MyFragment myFragment;
    private RelativeLayout feedBackLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout setLayout;
    private RelativeLayout redLayout;
    private ImageView icon_ncard;
    private DataLoadingDialog mDataLoadingDialog;
    private TextView cardTypeText;
    private View mView;
    private String token;

    /**
     * Hands out one shared instance, created on first call.
     */
    public static MyFragment getInstance(){
        if(myFragment == null){
            myFragment = new MyFragment();
        }
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than in onCreateView so that initView, adInfo and the
        // badge update can touch views at once. With a null parent, the root's layout_ attributes
        // are ignored.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_new,null);
        initView(mView);
        adInfo();
        // Registration (true) is paired with removal (false) in onDestroy. The direct
        // updateUnreadCount call fills the badge before the first change event arrives.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        updateUnreadCount(Unicorn.getUnreadCount());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return mView;
    }

    private void initView(View view) {
        mDataLoadingDialog = new DataLoadingDialog(getActivity());
        feedBackLayout = (RelativeLayout)view.findViewById(R.id.feedback_layout);
        redLayout = (RelativeLayout)view.findViewById(R.id.red_layout);
        redLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);

        icon_ncard = (ImageView) view.findViewById(R.id.ncard_icon);
        icon_ncard.setOnClickListener(this);
        cardLayout = (RelativeLayout)view.findViewById(R.id.card_layout);
        cardTypeText = (TextView)view.findViewById(R.id.type_card_text);
        cardLayout.setOnClickListener(this);
        setLayout = (RelativeLayout)view.findViewById(R.id.set_layout);
        setLayout.setOnClickListener(this);
        gift_layout = (RelativeLayout)view.findViewById(R.id.gift_layout);
        gift_layout.setOnClickListener(this);

        // The card row is decided by card type "0", "1" or "2". For "1" and "2" it shows only when
        // card status is "1". Any other type leaves the layout's own visibility.
        if ("0".equals(LoginManager.getUserInfo().getCardType())){
            cardLayout.setVisibility(View.GONE);
        }else if ("1".equals(LoginManager.getUserInfo().getCardType())){
            if ("1".equals(LoginManager.getUserInfo().getCardStatus())) {
                cardTypeText.setText("我的N卡");
                cardLayout.setVisibility(View.VISIBLE);
            }else {
                cardLayout.setVisibility(View.GONE);
            }
        }else if ("2".equals(LoginManager.getUserInfo().getCardType())){
            if ("1".equals(LoginManager.getUserInfo().getCardStatus())) {
                cardTypeText.setText("我的S卡");
                cardLayout.setVisibility(View.VISIBLE);
            }else {
                cardLayout.setVisibility(View.GONE);
            }
        }
        messageLayout = (RelativeLayout)mView.findViewById(R.id.num_right_linearlayout);
        messageLayout.setOnClickListener(this);
        ballLayout = (LinearLayout)mView.findViewById(R.id.ball_layout);
        ballNumText = (TextView)mView.findViewById(R.id.ball_text);

        //未绑定过手机号
        if((LoginManager.getUserInfo().getPhonenumber()==null)||(LoginManager.getUserInfo().getPhonenumber().equals(""))){
            // This runs after the card type checks, so without a bound phone the row is hidden
            // whatever the card state.
            cardLayout.setVisibility(View.GONE);
        }
    }
    private void showDialog(){
        View popup = View.inflate(getContext(),R.layout.layout_exit,null);
        // A full-screen, focusable popup, so taps land on its buttons and not on the page beneath.
        final PopupWindow popupWindow = new PopupWindow(popup,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popup.setFocusable(true);
        popup.setFocusableInTouchMode(true);
        // The next call replaces this mode, so only adjust-resize takes effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置软键盘会遮挡popupWindow,该行代码可以解决这个问题
        popupWindow.showAtLocation(popup,Gravity.CENTER,0,0);
        Button yesbtn = (Button) popup.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) popup.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView message_textView = (TextView) popup.findViewById(R.id.tip_content_textviews);
        message_textView.setText("使用此功能需先绑定手机。^__^");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ChangeBoundPhoneActivity.class);
                // The bind screen is started for a result with request code 10. The popup closes
                // either way.
                startActivityForResult(intent,REQUEST_CODE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_layout:
                FeedBackActivity.open(getActivity());
                break;
            case R.id.num_right_linearlayout:
                //判断是否已绑定手机号
                if((LoginManager.getUserInfo().getPhonenumber()==null)||(LoginManager.getUserInfo().getPhonenumber().equals(""))){
                   showDialog();
                }else{
                    //在线客服集成
                    String clientID = getUserName();
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = TextUtils.isEmpty(clientID) ? null : clientID;
                    userInfo.authToken = "auth-token-from-user-server";
                    userInfo.data = "[{'key':'real_name', 'value':'"+clientID+"'},{'key':'mobile_phone', 'value':'"+clientID+"'}]"; // 给未认证用户传入认证信息

                    Unicorn.setUserInfo(userInfo);
                    Unicorn.openServiceActivity(getActivity(),"在线客服", new ConsultSource(null,null,null));
                }



                break;

            case R.id.card_layout:
                // A null bind value does nothing. Only the exact string "true" opens
                // MineCardActivity; any other value opens CardActivity.
                if(LoginManager.getUserInfo().getBind()!=null){
                    if ("true".equals(LoginManager.getUserInfo().getBind())) {
                        MineCardActivity.open(getActivity());
                    }else{
                        CardActivity.open(getActivity());
                    }
                }
                break;
            case R.id.ncard_icon:
                // linkUrl stays "" until adInfo receives a non-empty link. That same branch is the
                // only one that makes the icon visible.
                ActiveActivity.open(getActivity(), linkUrl);
                break;
            case R.id.red_layout:
                //判断是否已绑定手机号
                if((LoginManager.getUserInfo().getPhonenumber()==null)||(LoginManager.getUserInfo().getPhonenumber().equals(""))){
                   showDialog();
                }
                else {
                    MyRedPacketActivity.open(getActivity());
                }
                break;
            case R.id.gift_layout:
                //判断是否已绑定手机号
                if((LoginManager.getUserInfo().getPhonenumber()==null)||(LoginManager.getUserInfo().getPhonenumber().equals(""))) {
                   showDialog();
                }else {
                    Utils.startActivity(getActivity(), InvitePrizeActivity.class, -1);
                }
                break;
            case R.id.set_layout:
                SettingActivity.open(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    /**
     * Offline, on server failure and on success this clears token, picPath and logoPath locally,
     * then goes to login. Subscribers to EXITFLAG close themselves on the
     * event.
     */
    private void doExit() {
        RequestParams params = new RequestParams();
        //TODO: get token put into params
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            mDataLoadingDialog.dismiss();
            // Remove and then put leaves token stored as an empty string, not absent.
            BaseApplication.getInstance().getSp().edit().remove("token").commit();
            BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
            BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
            Intent intent = new Intent(getActivity(), LoginNewActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CommonEvent(EXITFLAG));
        } else {
            mDataLoadingDialog.show();
            HttpUtil.post("https://app.example/R2Customer/customer/userOut", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    BaseApplication.getInstance().getSp().edit().remove("token").commit();
                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
                    BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
                    Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new CommonEvent(EXITFLAG));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Only status 200 dismisses the loading dialog and logs out.
                    if (statusCode == 200) {
                        Gson mGson = new Gson();
                        mDataLoadingDialog.dismiss();
                        BaseResult res = mGson.fromJson(responseString, BaseResult.class);
                        BaseApplication.getInstance().getSp().edit().remove("token").commit();
                        BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("picPath", "").commit();
                        BaseApplication.getInstance().getSp().edit().putString("logoPath", "").commit();
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new CommonEvent(EXITFLAG));
                    }
                }
            });
        }
    }

    /**
     * Runs from onCreate and again each time the tab is shown. Any failure hides the ad icon.
     */
    private void adInfo() {
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();

        HttpUtil.post("https://app.example/R2houtai/user/getAdInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                icon_ncard.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200) {
                    Gson mGson = new Gson();
                    mDataLoadingDialog.dismiss();
                    if (responseString != null) {
                        Log.v("0---------", responseString);
                        BaseResult res = mGson.fromJson(responseString, BaseResult.class);
                        // A parsed status of "200" takes the success branch before "802" is
                        // looked for in the raw body.
                        if ("200".equals(res.status)) {
                            AdInfo adInfo = mGson.fromJson(responseString, AdInfo.class);
                            if (adInfo != null && adInfo.getData() != null &&
                                    adInfo.getData().getResult() != null && adInfo.getData().getResult().getImageUrl() != null) {
                                // The image loads whenever a URL exists, but the icon shows only
                                // when a link exists too.
                                Glide.with(getActivity()).load(adInfo.getData().getResult().getImageUrl()).into(icon_ncard);
                            }
                            if (adInfo != null && adInfo.getData() != null && adInfo.getData().getResult() != null &&
                                    !TextUtils.isEmpty(adInfo.getData().getResult().getLinkUrl())) {
                                linkUrl = adInfo.getData().getResult().getLinkUrl();
                                icon_ncard.setVisibility(View.VISIBLE);
                            } else {
                                icon_ncard.setVisibility(View.GONE);
                            }
                        } else if (responseString.contains("802")) {
                            // On "802" the user must confirm a dialog. That resets isFirstLogin
                            // and token, finishes the main activity, and opens login with
                            // CLEAR_TOP.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getActivity().getResources().getString(R.string.token_weigui));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(getActivity(), LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Refreshes the ad whenever show/hide brings this tab back.
            adInfo();
        }
    }


    @Override
    protected void doReload() {

    }
    private String getUserName() {
        // Reads the "username" preference, falling back to "".
        return BaseApplication.getInstance().getSp().getString(USERNAME_KEY, DEFAULT_USERNAME);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreate so it no longer updates this fragment's views.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
        super.onDestroy();
        if (myFragment == this) {
            myFragment = null;
        }
    }
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            updateUnreadCount(count);
        }
    };
    /**
     * Badge rules: above 99 shows "99+" (150 → "99+"), 1 to 99 shows the number, and 0 or less
     * hides the ball and its text.
     */
    private void updateUnreadCount(int count) {
        if (count > 99) {
            ballLayout.setVisibility(View.VISIBLE);
            ballNumText.setVisibility(View.VISIBLE);
            ballNumText.setText("99+");
        } else if (count > 0) {
            ballLayout.setVisibility(View.VISIBLE);
            ballNumText.setVisibility(View.VISIBLE);
            ballNumText.setText("" + count);
        } else {
            ballLayout.setVisibility(View.GONE);
            ballNumText.setVisibility(View.GONE);
        }
    }
}
