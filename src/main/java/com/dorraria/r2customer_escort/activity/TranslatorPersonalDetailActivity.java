/*
 * Shows one translator's profile page. It reads the userId extra, then sends two independent POST
 * requests: one for the profile, whose JSON fills the header, experience, schools, certificates,
 * description, industry tags and resume link, and one for bookable dates, which feed a grid
 * calendar. Both callbacks parse the body with Gson and write into views bound in initView, so
 * every view must be found before the requests start. The fields desString, urlStringList and
 * pdfUrl carry response data to the click handlers for the description popup, the avatar image
 * pager and the resume viewer. Opening the popup dims the window to half alpha, and its close
 * button restores full alpha.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.GridCalendarView;
import com.google.gson.Gson;
import com.hhl.library.FlowTagLayout_Show;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.DetailCertAdapter;
import com.dorraria.r2customer_escort.adapter.DetailsEduAdapter;
import com.dorraria.r2customer_escort.adapter.DetailsSchAdapter;
import com.dorraria.r2customer_escort.adapter.TagAdapter_show;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.DetailDateInfo;
import com.dorraria.r2customer_escort.bean.TranslatorDetailInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyListView;
import com.dorraria.r2customer_escort.widget.NewCircleImageView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 译员个人详情页
 */
public class TranslatorPersonalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the userId extra and sent as the userid parameter of both requests.
     */
    private String userId;

    private LinearLayout expLayout, eduLayout, certLayout, desLayout;
    private PopupWindow popupWindow;
    private View mView;
    private ImageView closeView;
    private TextView allDesTextView;
    /**
     * Image URLs handed to the avatar pager; stays empty until the profile callback fills it.
     */
    private ArrayList<String> urlStringList;
    private DataLoadingDialog mDataLoadingDialog;
    private MyListView exListView, eduListView, certListView;
    private TextView desText;
    private FlowTagLayout_Show mFlowTagLayout;
    private NewCircleImageView headView;
    private TextView numTextView, checkDesText, edu_text, address_text, service_text, overseas_text, expText, languageText;
    private ImageView sexView, exp_line, desLine, edu_line;
    /**
     * Every entry of the latest date response, in server order; setDateDetailData builds one
     * calendar cell from each entry.
     */
    private ArrayList<DetailDateInfo.DataBean.ResultBean> dateList;
    private LinearLayout overseas_layout;
    private TextView ageView;
    private LinearLayout checkResumeLayout;

    private String sexString;
    private String ageString;
    private String NoString;
    /**
     * Full description text, set by the profile callback and shown by the popup; it is null until
     * then, which a TextView shows as empty text.
     */
    private String desString;

    /**
     * Flattened experience rows taken from at most the first six experience groups of the profile.
     */
    private ArrayList<TranslatorDetailInfo.DataBean.ResultBean.UserexperienceBean.OtherjianliBean> exDataList;

    private ArrayList<String> schDataList;
    private ArrayList<String> cerDataList;

    private GridCalendarView mGridCalendarView;
    /**
     * Scratch values rewritten for each entry in setDateDetailData, so after it runs they hold the
     * last entry's date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Converted dates of entries whose stat is "1"; the date callback appends to it and never
     * clears it.
     */
    private ArrayList<String> selectTime = new ArrayList<>();
    /**
     * Starts empty and only changes when the profile carries a resume path, so the resume row is
     * hidden whenever this stays empty.
     */
    private String pdfUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        // Registers the activity with AppManager; the TCAgent page start here is paired with the
        // page end in onDestroy under the same label.
        AppManager.getAppManager().addActivity(this);
        TCAgent.onPageStart(this, "译员个人详情");
        actionBar();
        mTextView.setText("译员详情");
        // Created before initView so the avatar click and the profile callback always find a list.
        urlStringList = new ArrayList<>();
        initView();
    }

    /**
     * 点击图片进入详情
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Passes the URL list and the start index under the keys image_urls and image_index.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private void initView() {
        // Precondition: the launching intent must carry extras with userId; without extras
        // getExtras() is null and this line throws.
        userId = getIntent().getExtras().getString("userId");
        mDataLoadingDialog = new DataLoadingDialog(TranslatorPersonalDetailActivity.this);
        mGridCalendarView = (GridCalendarView) findViewById(R.id.calendar_views);
        desLayout = (LinearLayout) findViewById(R.id.des_layout);
        expLayout = (LinearLayout) findViewById(R.id.exp_layout);
        eduLayout = (LinearLayout) findViewById(R.id.edu_layout);
        certLayout = (LinearLayout) findViewById(R.id.cert_layout);
        exDataList = new ArrayList<>();
        desText = (TextView) findViewById(R.id.des_text);
        eduListView = (MyListView) findViewById(R.id.edu_listview);
        exListView = (MyListView) findViewById(R.id.ex_recyclerview);
        certListView = (MyListView) findViewById(R.id.cert_listview);
        schDataList = new ArrayList<>();
        cerDataList = new ArrayList<>();

        checkDesText = (TextView) findViewById(R.id.check_des);
        checkDesText.setOnClickListener(this);

        dateList = new ArrayList<>();
        mFlowTagLayout = (FlowTagLayout_Show) findViewById(R.id.detail_flow_layout);

        numTextView = (TextView) findViewById(R.id.no_text);
        sexView = (ImageView) findViewById(R.id.sex_view);
        ageView = (TextView) findViewById(R.id.age_text);
        languageText = (TextView) findViewById(R.id.language_text);
        headView = (NewCircleImageView) findViewById(R.id.head_images);
        expText = (TextView) findViewById(R.id.exp_text);
        address_text = (TextView) findViewById(R.id.address_text);
        edu_text = (TextView) findViewById(R.id.edu_text);
        service_text = (TextView) findViewById(R.id.service_text);
        overseas_text = (TextView) findViewById(R.id.overseas_text);
        overseas_layout = (LinearLayout) findViewById(R.id.overseas_layout);
        desLine = (ImageView) findViewById(R.id.des_line);
        exp_line = (ImageView) findViewById(R.id.exp_line);
        edu_line = (ImageView) findViewById(R.id.edu_line);
        // Both requests start only after every view above is bound, because their callbacks write
        // into those views.
        getDetailData();
        getTranslatorDate();
        // Focus goes to the number text, and the calendar is made non-focusable.
        numTextView.requestFocus();
        mGridCalendarView.setFocusable(false);

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always opens index 0, the avatar; before the profile loads the list is empty.
                imageBrower(0, urlStringList);
            }
        });

        checkResumeLayout = (LinearLayout) findViewById(R.id.check_resume_layout);
        // The resume row shares this activity's onClick with the description link and the popup's
        // close button.
        checkResumeLayout.setOnClickListener(this);
    }

    /**
     * Loads the translator profile and fills each section. A section is hidden when its data is
     * absent, except the school and certificate parts, which are shown whenever data, result and
     * resume exist.
     */
    private void getDetailData() {
        // The loading dialog is shown before the network check; the offline branch, onFailure and
        // a 200 success all dismiss it.
        mDataLoadingDialog.show();
        //判断是否有网络
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            // Sends the translator id as userid; the profile sections below are only filled in
            // onSuccess.
            HttpUtil.post("https://app.example/R2houtai/workcompanion/getServiceUserInfo", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    if (i == 200) {
                        mDataLoadingDialog.dismiss();
                        // The body is parsed only when it contains the text "200" somewhere;
                        // otherwise no view changes.
                        if (s.contains("200")) {
                            Gson gson = new Gson();
                            TranslatorDetailInfo detailInfo = gson.fromJson(s, TranslatorDetailInfo.class);
                            if (detailInfo != null && !"".equals(detailInfo)) {
                                //工作经验
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null &&
                                        detailInfo.getData().getResult().getUserexperience() != null && detailInfo.getData().getResult().getUserexperience().size() > 0) {
                                    expLayout.setVisibility(View.VISIBLE);
                                    exDataList.clear();
                                    // Caps experience at six groups, each group adding all of its
                                    // otherjianli rows; with eight groups only groups 0 to 5 are
                                    // flattened.
                                    if (detailInfo.getData().getResult().getUserexperience().size() < 6) {
                                        for (int j = 0; j < detailInfo.getData().getResult().getUserexperience().size(); j++) {
                                            exDataList.addAll(detailInfo.getData().getResult().getUserexperience().get(j).getOtherjianli());
                                        }
                                    } else {
                                        for (int j = 0; j < 6; j++) {
                                            exDataList.addAll(detailInfo.getData().getResult().getUserexperience().get(j).getOtherjianli());
                                        }
                                    }
                                    DetailsEduAdapter adapter = new DetailsEduAdapter(TranslatorPersonalDetailActivity.this, exDataList);
                                    exListView.setAdapter(adapter);
                                    expLayout.setVisibility(View.VISIBLE);
                                    exp_line.setVisibility(View.VISIBLE);
                                } else {
                                    exp_line.setVisibility(View.GONE);
                                    expLayout.setVisibility(View.GONE);
                                }

                                //学校
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null) {
                                    eduLayout.setVisibility(View.VISIBLE);
                                    schDataList.clear();
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getSchool1())) {
                                        schDataList.add(detailInfo.getData().getResult().getUserResume().getSchool1());
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getSchool2())) {
                                        schDataList.add(detailInfo.getData().getResult().getUserResume().getSchool2());
                                    }
                                    DetailsSchAdapter adapter = new DetailsSchAdapter(TranslatorPersonalDetailActivity.this, schDataList);
                                    eduListView.setAdapter(adapter);
                                    edu_line.setVisibility(View.VISIBLE);
                                    eduLayout.setVisibility(View.VISIBLE);
                                } else {
                                    edu_line.setVisibility(View.GONE);
                                    eduLayout.setVisibility(View.GONE);
                                }

                                //简历
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null && !TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getResumePdfPath())) {
                                    // Storing the path here is what lets the resume click pass it
                                    // on to AllResumeActivity.
                                    pdfUrl = detailInfo.getData().getResult().getUserResume().getResumePdfPath();
                                    checkResumeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    checkResumeLayout.setVisibility(View.GONE);
                                }

                                //证书
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null) {
                                    // With a resume present, the certificate section depends on
                                    // usertechnical being non-empty; an empty value hides the
                                    // section and also the edu_line divider.
                                    cerDataList.clear();
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getUsertechnical())) {
                                        certLayout.setVisibility(View.VISIBLE);
                                        if (detailInfo.getData().getResult().getUserResume().getUsertechnical().contains("#")) {
                                            // Certificates arrive as one "#"-joined string;
                                            // "A#B#C" gives three rows, and String.split drops
                                            // trailing empties, so "A#B#" gives two.
                                            String[] strs = detailInfo.getData().getResult().getUserResume().getUsertechnical().split("#");
                                            for (int i2 = 0; i2 < strs.length; i2++) {
                                                cerDataList.add(strs[i2]);
                                            }
                                        } else {
                                            cerDataList.add(detailInfo.getData().getResult().getUserResume().getUsertechnical());
                                        }

                                        DetailCertAdapter adapter = new DetailCertAdapter(TranslatorPersonalDetailActivity.this, cerDataList, "detailFlag");
                                        certListView.setAdapter(adapter);
                                        certLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        certLayout.setVisibility(View.GONE);
                                        edu_line.setVisibility(View.GONE);
                                    }
                                }

                                //译员简介
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null && !TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getUserInfo())) {
                                    desLayout.setVisibility(View.VISIBLE);
                                    desString = detailInfo.getData().getResult().getUserResume().getUserInfo();
                                    desText.setText(desString);
                                    desLine.setVisibility(View.VISIBLE);
                                } else {
                                    desLayout.setVisibility(View.GONE);
                                    desLine.setVisibility(View.GONE);
                                }

                                //编号、性别、年龄、头像
                                if (detailInfo.getData() != null && detailInfo.getData().getResult() != null && detailInfo.getData().getResult().getUserResume() != null) {
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getUsernumber())) {
                                        numTextView.setText(detailInfo.getData().getResult().getUserResume().getUsernumber());
                                    }

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getSex())) {
                                        // "男" selects the male icon; any other non-empty value
                                        // selects the female icon.
                                        if ("男".equals(detailInfo.getData().getResult().getUserResume().getSex())) {
                                            sexView.setImageResource(R.mipmap.icon_male);
                                        } else {
                                            sexView.setImageResource(R.mipmap.icon_female);
                                        }
                                    }

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getAge())) {
                                        // The age string is turned into a Date by
                                        // DateUtil.StringToDate, passed to DateUtil.getAge, and
                                        // shown with the "岁" suffix.
                                        ageView.setText(DateUtil.getAge(DateUtil.StringToDate(detailInfo.getData().getResult().getUserResume().getAge())) + "岁");
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getLogoimage())) {
                                        Glide.with(TranslatorPersonalDetailActivity.this).load(detailInfo.getData().getResult().getUserResume().getLogoimage()).into(headView);
                                    }
                                    // Rebuilt on each successful load so the list holds exactly
                                    // the one logo entry that the avatar click opens at index 0.
                                    urlStringList.clear();
                                    urlStringList.add(detailInfo.getData().getResult().getUserResume().getLogoimage());

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getLanguage())) {
                                        languageText.setText(detailInfo.getData().getResult().getUserResume().getLanguage());
                                    }

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getWorkyears())) {
                                        expText.setText(detailInfo.getData().getResult().getUserResume().getWorkyears() + "年翻译经验");
                                    }
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getCountry())) {
                                        address_text.setText(detailInfo.getData().getResult().getUserResume().getCountry());
                                    }

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getEducation1())) {
                                        edu_text.setText(detailInfo.getData().getResult().getUserResume().getEducation1());
                                    }

                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getServicetime())) {
                                        service_text.setText("服务" + detailInfo.getData().getResult().getUserResume().getServicetime() + "次");
                                    }
                                    // Overseas badge appears only when othercountry equals "有";
                                    // any other value, including empty, hides it.
                                    if (!TextUtils.isEmpty(detailInfo.getData().getResult().getUserResume().getOthercountry()) && "有".equals(detailInfo.getData().getResult().getUserResume().getOthercountry())) {
                                        overseas_text.setText("海外经历");
                                        overseas_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        overseas_layout.setVisibility(View.GONE);
                                    }
                                    // Industry tags are display only: the layout is made
                                    // non-focusable and non-clickable, and each industry's
                                    // getHangye value becomes one tag.
                                    if (detailInfo.getData().getResult().getUserResume().getUserindestry() != null && detailInfo.getData().getResult().getUserResume().getUserindestry().size() > 0) {
                                        mFlowTagLayout.setFocusable(false);
                                        mFlowTagLayout.setClickable(false);
                                        mFlowTagLayout.dispatchSetSelected(false);
                                        mFlowTagLayout.setVisibility(View.VISIBLE);
                                        TagAdapter_show<String> mMobileTagAdapter = new TagAdapter_show<>(TranslatorPersonalDetailActivity.this);
                                        mFlowTagLayout.setTagCheckedMode(2);
                                        mFlowTagLayout.setAdapter(mMobileTagAdapter);
                                        ArrayList<String> tags = new ArrayList<String>();
                                        for (int i1 = 0; i1 < detailInfo.getData().getResult().getUserResume().getUserindestry().size(); i1++) {
                                            tags.add(detailInfo.getData().getResult().getUserResume().getUserindestry().get(i1).getHangye());
                                        }
                                        mMobileTagAdapter.onlyAddAll(tags);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    //翻译可预约时间段
    private void getTranslatorDate() {
        // No loading dialog is used for this request; when offline it only shows the alert.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            String startTimeString = formatter.format(curDate);
            // Calendar is lenient by default, so setting the day to 35 rolls forward: in a 31-day
            // January it gives 4 February, and in a 30-day April it gives 5 May.
            Calendar c = Calendar.getInstance();
            //开始时间为今天，结束时间为本月第35天（顺延到下个月）
            c.set(Calendar.DATE, 5 + 30);
            // Both bounds are formatted with the "yyyy年MM月dd日" pattern and then passed through
            // CommonUtil.data.
            params.put("starttime", CommonUtil.data(startTimeString));
            params.put("endtime", CommonUtil.data(formatter.format(c.getTime())));
            HttpUtil.post("https://app.example/R2houtai/workcompanion/getUserDateBetween", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // Unlike the profile request, a failure here shows a server-failure alert.
                    new SweetAlertDialog(TranslatorPersonalDetailActivity.this).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    if (i == 200) {
                        if (s.contains("200")) {
                            Gson gson = new Gson();
                            DetailDateInfo detailDateInfo = gson.fromJson(s, DetailDateInfo.class);
                            // An empty or missing result returns before setDateDetailData, so the
                            // calendar keeps whatever it last showed.
                            if (detailDateInfo != null && detailDateInfo.getData() != null && detailDateInfo.getData().getResult() != null && detailDateInfo.getData().getResult().size() > 0) {
                                dateList.clear();
                                for (int in = 0; in < detailDateInfo.getData().getResult().size(); in++) {
                                    dateList.add(detailDateInfo.getData().getResult().get(in));
                                }
                                if (dateList != null && dateList.size() > 0) {
                                    for (int in = 0; in < dateList.size(); in++) {
                                        // Each entry must carry a non-null stat, since equals is
                                        // called on it directly.
                                        if (dateList.get(in).getStat().equals("1")) {
                                            selectTime.add(DateUtil.transformToData(dateList.get(in).getUserdate()));
                                        }
                                    }
                                }
                                // Runs after dateList has been refilled, so the calendar always
                                // reflects this response.
                                setDateDetailData();
                            }
                        }
                    }
                }
            });
        }
    }

    //设置日历的数据
    private void setDateDetailData() {
        // A new list is built on each call and replaces the calendar's data as a whole.
        List<CalendarInfo> list = new ArrayList<>();
        list.clear();
        for (int j = 0; j < dateList.size(); j++) {
            year = DateUtil.getYear(DateUtil.transformToData(dateList.get(j).getUserdate()));
            // The month from DateUtil.getMonth is raised by one before it goes into CalendarInfo;
            // the stat string is passed through unchanged.
            month = DateUtil.getMonth(DateUtil.transformToData(dateList.get(j).getUserdate())) + 1;
            day = DateUtil.getDay(DateUtil.transformToData(dateList.get(j).getUserdate()));
            list.add(new CalendarInfo(year, month, day, dateList.get(j).getStat()));
        }

        mGridCalendarView.setCalendarInfos(list);
        mGridCalendarView.setFocusable(false);
    }

    private void showTipWindow() {
        // Inflated again on each open, so every open makes a new popup and a new close button.
        mView = View.inflate(this, R.layout.layout_detial_des_dialog, null);
        //设置为true，否则点击全屏都无法使PopupWindow消失
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);

        // PopupWindow keeps only the last soft-input mode set, so the ADJUST_RESIZE call below
        // replaces this value.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        //禁止软件盘覆盖输入栏
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        closeView = (ImageView) mView.findViewById(R.id.close_view);
        // The close button routes through this activity's onClick, which dismisses the popup and
        // restores window alpha.
        closeView.setOnClickListener(this);
        allDesTextView = (TextView) mView.findViewById(R.id.des_content_text);
        // Shows the full description saved by the profile callback.
        allDesTextView.setText(desString);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch continue to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the entire activity window; onClick sets 0.5 when the popup opens and
        // dismissMyPopupWindow sets 1.0 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void dismissMyPopupWindow(PopupWindow popupWindow) {
        // Alpha is restored only when the popup was actually showing, so closing an
        // already-dismissed popup changes nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            backgroundAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View view) {
        // A single handler serves three ids: the description link, the resume row and the popup's
        // close button.
        switch (view.getId()) {
            case R.id.check_des:
                showTipWindow();
                // The popup is shown first and the window is then dimmed behind it.
                backgroundAlpha(0.5f);
                break;

            case R.id.check_resume_layout:
                Intent intent = new Intent(this, AllResumeActivity.class);
                intent.putExtra("pdfUrl", pdfUrl);
                // The resume intent is started only when the storage permission is already
                // granted; otherwise this tap only requests it with code 111.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            111);
                } else {
                    startActivity(intent);
                }
                break;

            case R.id.close_view:
                // Uses the popup from the latest showTipWindow call.
                dismissMyPopupWindow(popupWindow);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        // Lets a view-triggered back action close the page through the normal finish path.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the TCAgent page tracking started in onCreate under the same page label.
        TCAgent.onPageEnd(this, "译员个人详情");
    }
}
