/*
 * Shows one translator at a time in a swipeable card pager built from the search results passed in
 * the Intent, loads that translator's profile and busy dates, and lets the user add the translator
 * to a selection list. ShadowTransformer reports page changes through topScrollCallBack, which
 * updates userId, currentPos and imageUrls; the pull-up callback then loads profile and calendar
 * data for whichever translator those fields name, so every request reads this shared state.
 * Adding runs isExistUser, then an optional language popup, then saveDetailOrderList; on success,
 * addCart flies the avatar along a curve to the title button and then calls getDetailOrderList to
 * refresh the selected count. Swiping past the last card fetches the next search page using the
 * filters copied from the Intent, and EventBus messages also refresh the selected count.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.GridCalendarView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.DetailCertAdapter;
import com.dorraria.r2customer_escort.adapter.DetailsEduAdapter;
import com.dorraria.r2customer_escort.adapter.DetailsSchAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.DetailDateInfo;
import com.dorraria.r2customer_escort.bean.HomeInterpreterBean;
import com.dorraria.r2customer_escort.bean.TranslatorDetailInfo;
import com.dorraria.r2customer_escort.cardview.CardPagerAdapter;
import com.dorraria.r2customer_escort.cardview.ShadowTransformer;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.view.WrapContentHeightViewPager;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.DetailPullUpToLoadMore;
import com.dorraria.r2customer_escort.widget.DetailScrollView;
import com.dorraria.r2customer_escort.widget.MyListView;
import com.dorraria.r2customer_escort.widget.NewCircleImageView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Function: 译员详情
 */
public class TranslatorDetailActivity extends BaseActivity implements View.OnClickListener, ShadowTransformer.TopScrollCallBack, ShadowTransformer.RightScrollCallBack, DetailPullUpToLoadMore.DetailLoadCallBack {
    /**
     * Holds one card per entry of dataLists; its starting item comes from the "position" extra,
     * and ShadowTransformer reports later page changes back to this activity.
     */
    private WrapContentHeightViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private DetailScrollView topView, bottomView;
    private DetailScrollView bottomScrollView;
    private DetailPullUpToLoadMore mDetailPullUpToLoadMore;
    /**
     * Index into dataLists of the card on screen. Only topScrollCallBack changes it, and only for
     * an in-range position; isExistUser and showLanguageDialog read the translator's languages
     * through it.
     */
    private int currentPos;//当前视图位置
    private DataLoadingDialog mDataLoadingDialog;
    private ImageView imageView1, imageView2, imageView3;
    private LinearLayout addTranLayout, addOrderLayout;
    private LinearLayout selectLayout1, selectLayout2, selectLayout3;
    private RelativeLayout rightLayout;
    private LinearLayout leftLayout;
    private RelativeLayout rls;
    private RelativeLayout rl;
    private Button checkBtn;
    private TextView pullText;
    private TextView moreTextView;

    private LinearLayout ballLayout;
    private TextView languageText1, languageText2, languageText3, languageText4;
    private TextView addText;
    private TextView desText, checkDesText;
    //全部描述
    private ImageView closeView;
    private TextView allDesTextView;
    private LinearLayout desLayout, expLayout, eduLayout, certLayout;
    private MyListView eduListView, exListView, certListView;
    private GridCalendarView mGridCalendarView;//日历事件标记
    private PopupWindow languagePopupWindow;
    private PopupWindow integGuidePop;
    private PopupWindow integGuidePop2;
    /**
     * popupWindow shows the full description and popupWindow1 shows the bind-phone prompt; both
     * are rebuilt each time they are opened.
     */
    private PopupWindow popupWindow, popupWindow1;
    private LinearLayoutManager linearLayoutManager;
    private Runnable mBlurRunnable;
    private int mLastPos = -1;
    /**
     * True while a getDatas request is in flight, so rightScrollCallBack does not advance n a
     * second time before the first page arrives; both request callbacks reset it.
     */
    private boolean isRefresh = false;
    /**
     * Rebuilt by every addCart call and read by that call's animator on each frame to turn a
     * distance along the curve into a point.
     */
    private PathMeasure mPathMeasure;
    /**
     * Reused buffer that PathMeasure.getPosTan fills with the x and y of the current point on each
     * animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * Parts of the current card's language string split on "/"; the language_layout click handlers
     * read indexes 0 and 1, so it must hold at least two entries before those popup rows can be
     * tapped.
     */
    private String[] tempLanguage = null;
    /**
     * action keeps the value passed to showLanguageDialog so the language row click handlers can
     * hand the same action on to saveDetailOrderList.
     */
    private String imageUrls, desString, action;
    /**
     * Each flag keeps its default value until the matching guide popup is touched once, so a
     * stored default means the guide has not been seen yet.
     */
    private String isInteFirst, isInteFirstAdd;//是否是第一次显示引导
    private String userId;
    private View view;
    private View mView;
    /**
     * Busy or booked days of the current translator for the requested window, refilled by each
     * successful getTranslatorDate call and turned into calendar marks by setDateDetailData.
     */
    private ArrayList<DetailDateInfo.DataBean.ResultBean> dateList;//时间戳集合
    private ArrayList<TranslatorDetailInfo.DataBean.ResultBean.UserexperienceBean.OtherjianliBean> exDataList;
    private ArrayList<String> schDataList;
    private ArrayList<String> eduDataList;
    private ArrayList<String> cerDataList;
    private ArrayList<HomeInterpreterBean.Datas> moreDataLists;//更多数据
    private ArrayList<HomeInterpreterBean.Datas> dataLists;//所有数据
    /**
     * Stays empty until getData finds a resume path; the check button is only made visible when
     * that path is non-empty.
     */
    private String pdfUrl = "";
    /**
     * The filter fields start empty but initView overwrites them with Intent extras; getDatas
     * sends only the ones that are not empty.
     */
    private String languageString="";//传递的查询条件
    private String workyears="";
    private String serviceevaluate="";
    private String servicetime="";
    private String country="";
    private String sex="";
    private String userindestry="";
    private String endtime="";
    private String starttime="";
    /**
     * True while the bind-phone popup is open, so repeated taps on the title button or the add
     * button do not stack a second popup; both popup buttons reset it.
     */
    private boolean flag = false;
    /**
     * Count of translators already selected, taken from the latest getDetailOrderList response;
     * zero makes the title button show a toast instead of opening OrderActivity.
     */
    private int selectNum;//已选译员数量
    private int year;//日历组件年月日
    private int month;
    private int day;
    /**
     * Language pair sent with the save request; isExistUser, getData and the language popup rows
     * all write it, so the value that counts is whichever was written last before
     * saveDetailOrderList runs.
     */
    private String language = "";
    private Tencent mTencent;
    /**
     * Dates whose status is "1" or "3", added by each successful getTranslatorDate call; unlike
     * dateList, this list is not cleared between calls.
     */
    private ArrayList<String> selectTime = new ArrayList<String>();//已选时间戳集合
    /**
     * n is the last search page already loaded and totalpage the page count; rightScrollCallBack
     * compares them. For example, with n=2 and totalpage=3, the next swipe loads page 3 and the
     * one after only hides the hint.
     */
    private int n=1;//当前页码
    private int totalpage=1;//总的页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration with EventBus here pairs with unregistration in onDestroy, and the
        // page-start event pairs with the page-end event sent there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator_detail);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        TCAgent.onPageStart(this, "译员详情");
        initView();
        // Runs after initView because it reads the userId that initView takes from the Intent.
        getTranslatorDate();
    }

    private void initView() {
        // The Tencent instance is kept only so that logoutQQ can sign out of QQ when the server
        // reports a lost token.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        addText = (TextView) findViewById(R.id.add_text);
        ballLayout = (LinearLayout) findViewById(R.id.ball_layout);
        moreTextView = (TextView) findViewById(R.id.more_text);
        topView = (DetailScrollView) findViewById(R.id.top_view);
        bottomView = (DetailScrollView) findViewById(R.id.bottom_scroll);
        // Both guide flags default to the "first" values, so on a fresh install the guide check
        // below sees "isFirstGuide" and schedules the popup.
        isInteFirst = BaseApplication.getInstance().getSp().getString("isInteFirst", "isFirstGuide");
        isInteFirstAdd = BaseApplication.getInstance().getSp().getString("isInteFirstAdd", "isFirstGuideAdd");

        //日历组件布局初始化
        dateList = new ArrayList<>();
        mGridCalendarView = (GridCalendarView) findViewById(R.id.calendar_view);
        desLayout = (LinearLayout) findViewById(R.id.des_layout);
        expLayout = (LinearLayout) findViewById(R.id.exp_layout);
        eduLayout = (LinearLayout) findViewById(R.id.edu_layout);
        certLayout = (LinearLayout) findViewById(R.id.cert_layout);

        leftLayout = (LinearLayout) findViewById(R.id.title_left_linearlayouts);
        rightLayout = (RelativeLayout) findViewById(R.id.title_right_linearlayoutss);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);

        mDataLoadingDialog = new DataLoadingDialog(this);
        pullText = (TextView) findViewById(R.id.ball_text);

        mViewPager = (WrapContentHeightViewPager) findViewById(R.id.viewPager);

        mDetailPullUpToLoadMore = (DetailPullUpToLoadMore) findViewById(R.id.ptlm);
        //匹配top的PullUpToLoadMore
        mDetailPullUpToLoadMore.setdetailLoadCallBack(this);

        // The "gates" extra must be the ArrayList of search results, and the "position" extra must
        // be a valid index into it, or the lookups below fail.
        dataLists = (ArrayList<HomeInterpreterBean.Datas>) getIntent().getSerializableExtra("gates");

        schDataList = new ArrayList<>();
        eduDataList = new ArrayList<>();
        cerDataList = new ArrayList<>();
        // position, totalPage and n arrive as strings and are parsed with Integer.valueOf, so each
        // must be a decimal number or a NumberFormatException ends onCreate.
        currentPos = Integer.valueOf(getIntent().getStringExtra("position"));
        imageUrls = dataLists.get(currentPos).getLogoimage();
        totalpage = Integer.valueOf(getIntent().getStringExtra("totalPage"));
        n = Integer.valueOf(getIntent().getStringExtra("n"));
        userId = getIntent().getStringExtra("userId");
        languageString = getIntent().getStringExtra("language");
        serviceevaluate= getIntent().getStringExtra("serviceevaluate");
        servicetime= getIntent().getStringExtra("servicetime");
        workyears= getIntent().getStringExtra("workyears");
        country= getIntent().getStringExtra("country");
        sex= getIntent().getStringExtra("sex");
        userindestry= getIntent().getStringExtra("userindestry");
        endtime= getIntent().getStringExtra("endtime");
        starttime= getIntent().getStringExtra("starttime");

        // The adapter shares dataLists, and getDatas later replaces its list through setDataList.
        mCardAdapter = new CardPagerAdapter(this, dataLists, rightLayout, rl);
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(true);
        mCardShadowTransformer.settopScrollCallBack(this);
        mCardShadowTransformer.setrightScrollCallBack(this);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setOffscreenPageLimit(3);//缩放出问题，设置预加载item 为3
        // Setting the current item puts the pager on the card the user picked in the list instead
        // of the first card.
        mViewPager.setCurrentItem(currentPos);

        desText = (TextView) findViewById(R.id.des_text);
        eduListView = (MyListView) findViewById(R.id.edu_listview);
        exListView = (MyListView) findViewById(R.id.ex_recyclerview);
        certListView = (MyListView) findViewById(R.id.cert_listview);
        exDataList = new ArrayList<>();

        checkDesText = (TextView) findViewById(R.id.check_des);
        addOrderLayout = (LinearLayout) findViewById(R.id.add_order_layout);
        checkDesText.setOnClickListener(this);

        addOrderLayout.setOnClickListener(this);
        checkBtn = (Button) findViewById(R.id.check_btn);
        checkBtn.setOnClickListener(this);

        // Fetches the selected count so that the title button and the badge are set before the
        // user interacts.
        getDetailOrderList();

        // The guide waits 1000 ms, likely so that pullText, used as the popup anchor, is attached
        // to a window before showAtLocation runs.
        if (isInteFirst != null && isInteFirst.equals("isFirstGuide")) {
            //显示第一次提示入口
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuidePop4(pullText);
                }
            }, 1000);
        }
    }

    /**
     * 获取已选译员集合
     */
    private void getDetailOrderList() {
        // Every network method first checks connectivity and shows an alert instead of sending
        // when offline; this one makes no request in that case.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            // The "get" exec on this endpoint returns the user's current selection list; "exist"
            // and "save" on the same endpoint are used by isExistUser and saveDetailOrderList.
            params.put("exec", "get");

            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(TranslatorDetailActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        // Success is detected by the substring "200" anywhere in the body, not by
                        // parsing a code field first.
                        if (responseString != null && responseString.contains("200")) {
                            Gson gson = new Gson();
                            AddOrderListInfo mListInfo = gson.fromJson(responseString, AddOrderListInfo.class);
                            // A non-empty result shows the badge with the count, for example 3
                            // selected gives pullText "3" and selectNum 3; a missing or empty
                            // result hides the badge and sets selectNum to 0.
                            if (mListInfo != null && mListInfo.getData() != null && mListInfo.getData().getResult() != null && mListInfo.getData().getResult().size() > 0) {
                                rightLayout.setVisibility(View.VISIBLE);
                                ballLayout.setVisibility(View.VISIBLE);
                                pullText.setText("" + mListInfo.getData().getResult().size());
                                selectNum = mListInfo.getData().getResult().size();
                            } else {
                                // The title button stays visible even with nothing selected, so
                                // its click handler has to handle selectNum 0.
                                rightLayout.setVisibility(View.VISIBLE);
                                ballLayout.setVisibility(View.GONE);
                                selectNum = 0;
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取议员某个月份的不可用时间
     */
    private void getTranslatorDate() {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();

        } else {
            RequestParams params = new RequestParams();

            // Uses userId as it stands, which initView sets from the Intent and topScrollCallBack
            // later updates.
            params.put("userid", userId);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // Dates are formatted with the Chinese year, month and day pattern and then passed
            // through CommonUtil.data before they are sent.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            String startTime = formatter.format(curDate);
            Calendar c = Calendar.getInstance();
            // Calendar is lenient by default, so setting day 35 rolls into the next month; in a
            // 30-day month it becomes day 5 of the next month, and in a 31-day month it becomes
            // day 4.
            c.set(Calendar.DATE, 35);
            params.put("starttime", CommonUtil.data(startTime));
            params.put("endtime", CommonUtil.data(formatter.format(c.getTime())));

            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/getUserDateBetween", params, new TextHttpResponseHandler() {
                // A failed request is ignored, so the calendar keeps whatever marks it last had.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200 && responseString.contains("200")) {
                        Gson gson = new Gson();
                        DetailDateInfo detailDateInfo = gson.fromJson(responseString, DetailDateInfo.class);
                        if (detailDateInfo != null && detailDateInfo.getData() != null && detailDateInfo.getData().getResult() != null) {
                            // An empty result clears the calendar too, so a translator with no busy days shows none.
                            dateList.clear();
                            for (int i = 0; i < detailDateInfo.getData().getResult().size(); i++) {
                                dateList.add(detailDateInfo.getData().getResult().get(i));
                            }

                            //查询是否有已选时间
                            if (dateList != null && dateList.size() > 0) {
                                for (int i = 0; i < dateList.size(); i++) {
                                    // Only status "1" or "3" days go into selectTime; every status
                                    // is still sent to the calendar through setDateDetailData.
                                    if (dateList.get(i).getStat().equals("1") || dateList.get(i).getStat().equals("3")) {
                                        selectTime.add(DateUtil.transformToData(dateList.get(i).getUserdate()));
                                    }
                                }
                            }
                           // Called inside the null checks, so a response without data leaves the
                           // calendar marks unchanged.
                           setDateDetailData();
                        }
                    }
                }
            });
        }
    }

    /**
     * auctions is the action label, "add" from the add button; it is passed on to
     * saveDetailOrderList, where "submit" would also open DateChooseActivity.
     */
    private void isExistUser(final String auctions) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();

        } else {
            RequestParams params = new RequestParams();
            // "exist" asks whether userId is already in the selection list; a body containing
            // "false" is taken to mean it is already there.
            params.put("exec", "exist");
            params.put("id", userId);
            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(TranslatorDetailActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200 && responseString.contains("200")) {
                        if (responseString.contains("false")) {
                            ToastUtil.showShort("您已经添加过此译员");
                        } //不存在译员进行添加
                        else {
                            // A language string with "/" means several languages, so the user
                            // picks a pair in the popup; otherwise the single language is saved
                            // directly.
                            if (dataLists.get(currentPos).getLanguage().contains("/")) {
                                showLanguageDialog(auctions);
                            } else {
                                // The single language of the translator shown now, not the one last loaded with the details.
                                language = dataLists.get(currentPos).getLanguage();
                                saveDetailOrderList(auctions);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 生成已选译员
     *
     * @param auctions
     */
    private void saveDetailOrderList(final String auctions) {
        // The loading dialog is shown before the connectivity check, so each branch below,
        // including the offline one, has to dismiss it.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();
            params.put("exec", "save");
            params.put("id", userId);//此处id是 用户id
            // A value already containing "-" is sent unchanged; any other value gets the "中文-"
            // prefix, so "英语" is sent as "中文-英语". A null value is sent as is.
            if (language == null || language.contains("-")) {
                params.put("language", language);
            } else {
                language = "中文-" + language;
                params.put("language", language);
            }
            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(TranslatorDetailActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Dismissed first so the dialog closes whatever the status or body turns out
                    // to be.
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        // "200" is tested before "201", so a body containing both substrings is
                        // treated as a successful add.
                        if (responseString.contains("200")) {
                            ToastUtil.showShort("添加成功");
                            // addCart refreshes the selected count when its animation ends, so the
                            // badge updates after the avatar lands, not right away.
                            addCart();
                            //添加成功
                            if ("submit".equals(auctions)) {
                                Bundle mbundle = new Bundle();
                                mbundle.putString("userId", userId);
                                mbundle.putString("action", "submit");
                                Utils.startActivity(TranslatorDetailActivity.this, DateChooseActivity.class, -1, mbundle);
                            }
                        } else if (responseString.contains("201")) {
                            if ("submit".equals(auctions)) {
                                ToastUtil.showShort("您已经添加过此译员");
                            } else {
                                ToastUtil.showShort("您已经添加过此译员");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取译员详细信息
     */
    private void getData() {
        // Offline and failure states here show only a toast, unlike the alert dialogs used by the
        // other requests.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {
            RequestParams params = new RequestParams();

            // Loads the profile of whichever translator userId names at the time of the call,
            // normally the card brought up by the pull-up gesture.
            params.put("userid", userId);
            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/getServiceUserInfo", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(R.string.title_request_server_fail);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            Log.v("---------..", responseString);
                            Gson gson = new Gson();
                            TranslatorDetailInfo detailInfo = gson.fromJson(responseString, TranslatorDetailInfo.class);
                            if (detailInfo != null && !"".equals(detailInfo)) {
                                /******************************************显示经验标签*******************************************/
                                if (detailInfo != null && detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserexperience() != null
                                        && detailInfo.getData().getResult().getUserexperience().size() > 0) {
                                    expLayout.setVisibility(View.VISIBLE);
                                    // The list is cleared before filling because the same list is
                                    // reused for every translator shown.
                                    exDataList.clear();//为空，重置
                                    // At most the first 6 experience entries are used, each adding
                                    // all its otherjianli items; with 8 entries, entries 0 to 5
                                    // are shown, and with 4 entries, all 4 are.
                                    if (detailInfo.getData().getResult().getUserexperience().size() < 6) {
                                        for (int i = 0; i < detailInfo.getData().getResult().getUserexperience().size(); i++) {
                                            exDataList.addAll(detailInfo.getData().getResult().getUserexperience().get(i).getOtherjianli());
                                        }
                                    } else {
                                        for (int i = 0; i < 6; i++) {
                                            exDataList.addAll(detailInfo.getData().getResult().getUserexperience().get(i).getOtherjianli());
                                        }
                                    }
                                    DetailsEduAdapter exAdapter = new DetailsEduAdapter(TranslatorDetailActivity.this, exDataList);
                                    exListView.setAdapter(exAdapter);

                                } else {
                                    expLayout.setVisibility(View.GONE);
                                }
                                /*****************************************显示教育汇总列表****************************************/
                                if (detailInfo != null && detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null) {
                                    // The education section appears whenever a resume exists, even
                                    // when both school fields are empty and the list ends up with
                                    // no rows.
                                    eduLayout.setVisibility(View.VISIBLE);
                                    schDataList.clear();
                                    // Up to two schools are listed, and an empty school field is
                                    // skipped, so school2 alone gives a one-row list.
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getSchool1())) {
                                        schDataList.add(detailInfo.getData().getResult().getUserResume().getSchool1());
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getSchool2())) {
                                        schDataList.add(detailInfo.getData().getResult().getUserResume().getSchool2());
                                    }
                                    DetailsSchAdapter schAdapter = new DetailsSchAdapter(TranslatorDetailActivity.this, schDataList);
                                    eduListView.setAdapter(schAdapter);
                                } else {
                                    eduLayout.setVisibility(View.GONE);
                                }
                                /*****************************************显示证书标签****************************************/
                                if (detailInfo != null && detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null) {
                                    cerDataList.clear();
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getUsertechnical())) {
                                        certLayout.setVisibility(View.VISIBLE);
                                        // Certificates are stored as one "#"-separated string, so
                                        // "A#B#C" becomes three rows; a string without "#" becomes
                                        // one row.
                                        if (detailInfo.getData().getResult().getUserResume().getUsertechnical().contains("#")) {
                                            String[] strs = detailInfo.getData().getResult().getUserResume().getUsertechnical().split("#");
                                            for (int j = 0; j < strs.length; j++) {
                                                cerDataList.add(strs[j]);
                                            }
                                        } else {
                                            cerDataList.add(detailInfo.getData().getResult().getUserResume().getUsertechnical());
                                        }
                                        DetailCertAdapter certAdapter = new DetailCertAdapter(TranslatorDetailActivity.this, cerDataList, "detailCertFlag");
                                        certListView.setAdapter(certAdapter);
                                    } else {
                                        certLayout.setVisibility(View.GONE);
                                    }
                                }
                                /******************************************显示个人描述*******************************************/
                                if (detailInfo != null && detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null && !TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getUserInfo())) {
                                    desLayout.setVisibility(View.VISIBLE);
                                    // desString is kept for the full-description popup opened by
                                    // check_des; the inline TextView shows the same text.
                                    desString = detailInfo.getData().getResult().getUserResume().getUserInfo();
                                    desText.setText(detailInfo.getData().getResult().getUserResume().getUserInfo());
                                } else {
                                    desLayout.setVisibility(View.GONE);
                                }

                                //译员语言
                                if (detailInfo.getData().getResult().getUserResume() != null) {
                                    // Overwritten again by isExistUser or by the popup rows before
                                    // saving, depending on whether the card lists one language or
                                    // several.
                                    language = detailInfo.getData().getResult().getUserResume().getLanguage();
                                }

                                //显示简历信息
                                if (detailInfo != null && detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null && !TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getResumePdfPath())) {
                                    pdfUrl = detailInfo.getData().getResult().getUserResume().getResumePdfPath();
                                    checkBtn.setVisibility(View.VISIBLE);
                                } else {
                                    checkBtn.setVisibility(View.GONE);
                                }

                            }
                        } else if (responseString.contains("801")) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(TranslatorDetailActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(TranslatorDetailActivity.this.getResources().getString(R.string.token_lose));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Resets the login flag and empties the saved token before
                                    // leaving, so the next start goes through login again.
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    logoutQQ();
                                    // FLAG_ACTIVITY_CLEAR_TOP is used together with
                                    // finishMainActivity so that the login screen does not sit on
                                    // top of the old stack.
                                    CommonUtil.startActivity(TranslatorDetailActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                }
            });
        }
    }

    private void showDialog() {
        // Set before the popup is built so the click handlers can check it and skip a second popup
        // while this one is open.
        flag = true;
        View view = View.inflate(this, R.layout.layout_exit, null);
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow1.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow1.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);

        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");

        TextView textView = (TextView) view.findViewById(R.id.tip_content_textviews);
        textView.setText("使用此功能需先绑定手机。^__^");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去绑定手机

                popupWindow1.dismiss();
                flag = false;
                // Request code 10 is sent with the bind-phone screen; no handling for that result
                // appears in this class.
                startActivityForResult(new Intent(TranslatorDetailActivity.this, ChangeBoundPhoneActivity.class), 10);

            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                flag = false;
                // Cancel only closes the popup, so the tapped action is dropped and the user has
                // to tap again after binding a phone.
                popupWindow1.dismiss();


            }
        });
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {

    }

    @Override
    public void topScrollCallBack(int pos) {
        int i = Integer.valueOf(pos);
        // Out-of-range positions leave userId and currentPos unchanged, so the next detail load
        // still targets the last valid card.
        if (i >= 0 && i < dataLists.size()) {
            userId = "" + dataLists.get(i).getUserid();
            currentPos = i;
        }
        imageUrls = dataLists.get(i).getLogoimage();
    }

    @Override
    public void detailLoadCallBack(Boolean idLoad) {
        // Only an explicit TRUE triggers loading; null and FALSE are ignored. Both calls read the
        // userId set by topScrollCallBack.
        if (idLoad != null && idLoad) {
            getData();
            getTranslatorDate();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_des:
                showTipWindow();
                // Dims the window to 0.5 while the description popup is open; dismissMyPopupWindow
                // sets it back to 1.0 when close_view is tapped.
                backgroundAlpha(0.5f);
                break;
            case R.id.title_left_linearlayouts:
                finish();
                break;
            case R.id.title_right_linearlayoutss:
                // A missing or empty phone number blocks both booking actions and offers phone
                // binding instead.
                if (LoginManager.getUserInfo().getPhonenumber() == null || LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    if (!flag) {
                        showDialog();
                    }
                } else {
                    if (selectNum == 0) {
                        ToastUtil.showShort("暂无预约译员哦");
                    } else {
                        Bundle mbundle = new Bundle();
                        mbundle.putString("action", "add");
                        Utils.startActivity(TranslatorDetailActivity.this, OrderActivity.class, -1, mbundle);
                    }
                }
                break;
            case R.id.add_order_layout:
                if (LoginManager.getUserInfo().getPhonenumber() == null || LoginManager.getUserInfo().getPhonenumber().equals("")) {
                    if (!flag) {
                        showDialog();
                    }
                } else {
                    // Re-reads the add-guide flag from preferences so the field matches what
                    // showGuidePopAdd may have stored.
                    isInteFirstAdd = BaseApplication.getInstance().getSp().getString("isInteFirstAdd", "isFirstGuideAdd");
                    isExistUser("add");
                }
                break;
            case R.id.check_btn:
                Intent intent = new Intent(TranslatorDetailActivity.this, AllResumeActivity.class);
                intent.putExtra("pdfUrl", pdfUrl);
                //验证是否许可权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.close_view:
                dismissMyPopupWindow(popupWindow);
                break;
            // The three popup rows build a pair from tempLanguage. With "A/B", row 1 saves "中文-A",
            // row 2 saves "中文-B" and row 3 saves "A-B"; each already contains "-", so
            // saveDetailOrderList sends it unchanged.
            case R.id.language_layout1:
                language = "中文-" + tempLanguage[0];
                saveDetailOrderList(action);
                dismissMyPopupWindow(languagePopupWindow);
                break;
            case R.id.language_layout2:
                language = "中文-" + tempLanguage[1];
                saveDetailOrderList(action);
                dismissMyPopupWindow(languagePopupWindow);
                break;
            case R.id.language_layout3:
                language = tempLanguage[0] + "-" + tempLanguage[1];
                saveDetailOrderList(action);
                dismissMyPopupWindow(languagePopupWindow);
                break;
            default:
                break;
        }
    }

    //全部描述
    private void showTipWindow() {
        // The popup and its close button are created on each call; close_view is routed to
        // onClick, which dismisses popupWindow through dismissMyPopupWindow.
        mView = View.inflate(this, R.layout.layout_detial_des_dialog, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        closeView = (ImageView) mView.findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        allDesTextView = (TextView) mView.findViewById(R.id.des_content_text);
        // Shows desString from the last getData call, so it is null until a profile with a
        // description has loaded.
        allDesTextView.setText(desString);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's own views.
                return false;
            }
        });
        //背景透明
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void dismissMyPopupWindow(PopupWindow pop) {
        // Restores full opacity only when the popup was actually showing, so calling it on a
        // closed popup does nothing.
        if (pop.isShowing()) {
            pop.dismiss();
            //窗口消失时，显示不透明，参数类型 0.0-1.0
            backgroundAlpha(1.0f);
        }
    }

    /**
     * 订阅事件
     *
     * @param commonEvent
     */
    public void onEvent(CommonEvent commonEvent) {
        // Both messages do the same thing: they refresh the selected count, for example after
        // another screen changes the selection list.
        if ("isSuccess".equals(commonEvent.getMsg())) {
            getDetailOrderList();
        }
        if ("doRefresh".equals(commonEvent.getMsg())) {
            getDetailOrderList();
        }
    }


    /**
     * 不可查询时间
     */

    private void setDateDetailData() {
        // Builds a new list on every call, so the calendar receives exactly the current contents
        // of dateList, with no marks kept from earlier calls.
        List<CalendarInfo> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < dateList.size(); i++) {
            // year, month and day are fields overwritten on each pass, so after the loop they hold
            // the values of the last entry.
            year = DateUtil.getYear(DateUtil.transformToData(dateList.get(i).getUserdate()));
            month = DateUtil.getMonth(DateUtil.transformToData(dateList.get(i).getUserdate()))+1;
            day = DateUtil.getDay(DateUtil.transformToData(dateList.get(i).getUserdate()));
            // The status string goes into each CalendarInfo, so the calendar view can tell day
            // types apart.
            list.add(new CalendarInfo(year, month, day,dateList.get(i).getStat()));
        }
        mGridCalendarView.setCalendarInfos(list);
    }

    /**
     * 添加提示
     *
     * @param view
     */
    private void showGuidePopAdd(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_detail_guide2, null);
        integGuidePop2 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        integGuidePop2.setTouchable(true);
        integGuidePop2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch marks the add guide as seen before dismissing, so it appears at most
                // once until preferences are cleared.
                BaseApplication.getInstance().getSp().edit().putString("isInteFirstAdd", "isNoFirstGuideAdd").commit();
                integGuidePop2.dismiss();
                return false;
            }
        });
        // 点击其他地方消失
        integGuidePop2.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        integGuidePop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                integGuidePop2.dismiss();
            }
        });
        // Gravity.FILL with a full-screen size covers the whole window, so the first touch
        // anywhere reaches the interceptor.
        integGuidePop2.showAtLocation(view, Gravity.FILL, 0, 0);
    }


    /**
     * 选择提示
     *
     * @param view
     */
    private void showGuidePop4(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_detail_guide, null);
        integGuidePop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        integGuidePop.setTouchable(true);
        integGuidePop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch stores "isNoFirstGuide", so the check in initView stops scheduling
                // this guide on later visits.
                BaseApplication.getInstance().getSp().edit().putString("isInteFirst", "isNoFirstGuide").commit();
                integGuidePop.dismiss();
                return false;
            }
        });
        // 点击其他地方消失
        integGuidePop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        integGuidePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                integGuidePop.dismiss();
            }
        });
        integGuidePop.showAtLocation(view, Gravity.FILL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering prevents EventBus from keeping this activity registered and delivering
        // events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
        TCAgent.onPageEnd(this, "译员详情");
    }

    private void showLanguageDialog(String action1) {
        view = View.inflate(this, R.layout.layout_select_language, null);
        languagePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        languagePopupWindow.setTouchable(true);
        // Stored in a field because the row clicks arrive later in onClick, which no longer has
        // this parameter.
        action = action1;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        languagePopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        languagePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        languagePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Tapping the backdrop closes the popup without saving anything.
        view.findViewById(R.id.pop_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMyPopupWindow(languagePopupWindow);
                languagePopupWindow.dismiss();
            }
        });
        selectLayout1 = (LinearLayout) view.findViewById(R.id.language_layout1);
        selectLayout2 = (LinearLayout) view.findViewById(R.id.language_layout2);
        selectLayout3 = (LinearLayout) view.findViewById(R.id.language_layout3);
        selectLayout1.setOnClickListener(this);
        selectLayout2.setOnClickListener(this);
        selectLayout3.setOnClickListener(this);
        languageText1 = (TextView) view.findViewById(R.id.language_text1);
        languageText2 = (TextView) view.findViewById(R.id.language_text2);

        languageText3 = (TextView) view.findViewById(R.id.language_text3);
        languageText4 = (TextView) view.findViewById(R.id.language_text4);
        // isExistUser opens this popup only when the language string contains "/", so the split
        // gives at least two parts in the usual case.
        String s = dataLists.get(currentPos).getLanguage().toString();
        if (!TextUtils.isEmpty(s)) {
            tempLanguage = s.split("/");
        }

        // Text 1 and 2 show A and B, while texts 3 and 4 show B and A, matching the pairs the
        // three rows save.
        languageText1.setText(tempLanguage[0]);
        languageText2.setText(tempLanguage[1]);

        languageText3.setText(tempLanguage[1]);
        languageText4.setText(tempLanguage[0]);
        imageView1 = (ImageView) view.findViewById(R.id.language_image1);
        imageView2 = (ImageView) view.findViewById(R.id.language_image2);
        imageView3 = (ImageView) view.findViewById(R.id.language_image3);
    }


    @Override
    public void rightScrollCallBack(Boolean right) {
        // true means the pager was pushed past its last card. The hint is shown first and hidden
        // again if no further page exists.
        if (right) {
            moreTextView.setVisibility(View.VISIBLE);
            // Advances n only when more pages remain and no fetch is running; with n=1 and
            // totalpage=1 the hint is hidden and nothing is requested.
            if(totalpage>n){
                if (!isRefresh) {
                    n=n+1;
                    //请求数据
                    getDatas();
                }
            }else{
                moreTextView.setVisibility(View.GONE);
            }

        } else {
            moreTextView.setVisibility(View.GONE);
        }
    }
    /**
     * 按条件查询下一页译员
     */
    private void getDatas() {
        // Set before the offline check, and that branch does not reset it, so with no network
        // later swipes do not advance n until a request completes.
        isRefresh = true;
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();

            // n is the page number and s is sent as 10; the filters below are added only when
            // non-empty, and each is compared with equals, so none can be null here.
            params.put("n", n);
            params.put("s", 10);
            if(!starttime.equals("")){
                params.put("starttime",starttime);
            }
            if(!endtime.equals("")){
                params.put("endtime",endtime);
            }
            if(!userindestry.equals("")){
                params.put("userindestry",userindestry);
            }
            if(!sex.equals("")){
                params.put("sex",sex);
            }
            if(!languageString.equals("")){
                params.put("language",languageString);
            }
            if(!country.equals("")){
                params.put("country",country);
            }
            if(!servicetime.equals("")){
                params.put("servicetime",servicetime);
            }
            if(!serviceevaluate.equals("")){
                params.put("serviceevaluate",serviceevaluate);
            }
            if(!workyears.equals("")){
                params.put("workyears",workyears);
            }

            HttpUtil.post("https://www.escort-service.example/R2houtai/transnworkcompanion/getServiceUserList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    mDataLoadingDialog.dismiss();
                    isRefresh = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Cleared before the status check, so any completed response allows the next
                    // page to be requested.
                    isRefresh = false;
                    if (statusCode == 200) {
                        mDataLoadingDialog.dismiss();
                        if (responseString.contains("200")) {
                            Gson gson = new Gson();
                            HomeInterpreterBean homeInterpreterBean = gson.fromJson(responseString, HomeInterpreterBean.class);
                            if (homeInterpreterBean != null) {
                                // For pages after the first, the adapter's list is replaced by
                                // this page's results, not appended to; for page 1 the results are
                                // only stored in moreDataLists.
                                if (n > 1) {
                                    moreDataLists = new ArrayList<HomeInterpreterBean.Datas>();
                                    moreDataLists.addAll(homeInterpreterBean.getData().getResult().getDatas());
                                    mCardAdapter.setDataList(moreDataLists);
                                    moreTextView.setVisibility(View.GONE);
                                    mCardAdapter.notifyDataSetChanged();
                                } else {
                                    moreDataLists = (ArrayList<HomeInterpreterBean.Datas>) homeInterpreterBean.getData().getResult().getDatas();
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * 添加购物车动画
     */
    private void addCart() {

        final NewCircleImageView goods = new NewCircleImageView(this);
        // The avatar comes from imageUrls, which follows the card on screen through
        // topScrollCallBack.
        Glide.with(this).load(imageUrls).into(goods);
        // The flying avatar is a 100 by 100 view added to rl for the length of the animation and
        // removed when it ends.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl.addView(goods, params);
        // 用于绘制贝塞尔曲线
        // 商品掉落后的终点坐标：购物车起始点-商品起始点
        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        addText.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        rightLayout.getLocationInWindow(endLoc);

        // Coordinates are made relative to rl, because translations apply inside that parent; the
        // +40 offsets start the flight near the middle of the add text.
        float startX = startLoc[0] - parentLocation[0] + 40;
        float startY = startLoc[1] - parentLocation[1] + 40;
        // The curve ends at one fifth of the title button's width from its left edge, at the
        // button's top.
        float toX = endLoc[0] - parentLocation[0] + rightLayout.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];
        // 开始绘制贝塞尔曲线
        Path path = new Path();
        // 移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        // 使用二次萨贝尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大，一般按照下面的式子取即可
        path.quadTo((startX - toX) / 2, startY, toX, toY);
        // mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        // 属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // The avatar travels the full curve length in 800 ms; with the linear interpolator, equal
        // time covers equal distance along the path.
        valueAnimator.setDuration(800);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当插值计算进行时，获取中间的每个值，
                // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                // boolean getPosTan(float distance, float[] pos, float[] tan) :
                // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                // mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                // Translation is set to the absolute point on the curve, which works because the
                // view was added at rl's top-left corner.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 开始执行动画
        valueAnimator.start();

        // 动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The avatar is removed and the selected count refreshed only when the animation ends,
            // so the badge change follows the avatar's arrival.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 把移动的图片imageview从父布局里移除
                rl.removeView(goods);
                //重新获取已选译员
                getDetailOrderList();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    // 登出qq

    public void logoutQQ() {
        // Called from the lost-token dialog so that the QQ session ends along with the app login.
        mTencent.logout(this);
    }

}
