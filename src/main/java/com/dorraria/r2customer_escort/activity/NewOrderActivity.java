/*
 * Collects an order made of language rows with head counts, service tags picked in a bottom popup,
 * a date range, a city and contact details, and shows a price worked out on the device before the
 * order is posted. onCreate loads the cached language list and builds the views. It then fetches
 * the category tree that fills the popup's grids, and the red-packet list that seeds the largest
 * packet. Row changes from NewOrderAdapter, popup confirms, and city and date results all run
 * OnFinshCallBack, which zeroes totalMoney, adds costMoney for each row and applies or clears the
 * packet discount. Submitting checks the fields in a fixed order, asks for confirmation and posts
 * the order; leaving a started form asks first and posts a log of the entered values.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.FlowTagsLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.CaCheManager;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter1;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter2;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter3;
import com.dorraria.r2customer_escort.adapter.NewOrderAdapter;
import com.dorraria.r2customer_escort.adapter.OrderServiceAdapter;
import com.dorraria.r2customer_escort.adapter.UseRedPacketAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CategoryDetailInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.LuangageBean;
import com.dorraria.r2customer_escort.bean.OrderSubmitInfo;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.bean.TimeBean;
import com.dorraria.r2customer_escort.bean.YuYueYuZhongBean;
import com.dorraria.r2customer_escort.listener.InputtextWatcher;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;
import com.dorraria.r2customer_escort.widget.MyListView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This activity is the click listener for its own views and for popup views routed here. It is
 * also the callback target of four adapters: NewOrderAdapter reports row changes through
 * OnFinshCallBack, and the three grid adapters report each pick or unpick through OnOrderCallBack,
 * OnOrder2CallBack and OnOrder3CallBack, which keep the per-grid lists and selectAllLists in step.
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NewOrderAdapter.OnNewOrderCallBack, UseRedPacketAdapter.RedCallBack
        ,GridViewAdapter1.OrderOnClickListener,GridViewAdapter2.Order2OnClickListener,GridViewAdapter3.Order3OnClickListener {

    /**
     * Fallback for getUserName when the preference is missing; an empty result makes the
     * online-service handlers pass a null userId.
     */
    private static final String DEFAULT_USERNAME = "";

    /**
     * fushu is the anchor view that showprompt centres its confirm popup on. choose_type_layout
     * and chooseTypeLayout are looked up from the same id, so both names refer to one view, the
     * one that opens the service popup.
     */
    private RelativeLayout  choose_type_layout,fushu;

    /**
     * 开始时间结束时间对应的
     */

    private LinearLayout ll_leftriqi;
    private LinearLayout ll_rightriqi;

    /**
     * 联系人姓名还有电话
     */
    private EditText detailPhoneText, detailAddressText, detailNameText, nodeBookEdit;

    /**
     * listView
     */
    private MyListView mListView;
    /**
     * Content view and window of the fee tip popup, both set only by showTipWindow. The close_view
     * case of onClick dismisses costPopwindow, so that case can only be reached after the tip
     * popup has been shown.
     */
    private View mView;
    private PopupWindow costPopwindow;

    private TextView chooseAddressText, serviceTypeText,redPacketText,submitText;
    private ImageView serviceTypeImg, detailImage,iv_starttime,iv_endtime;
    private TextView tv_beginyearandmonth, tv_beginweek, tv_endyearandmonth, tv_endweek;
    private LinearLayout addLayout,contactLayout;
    /**
     * Language rows shown by mOrderAdapter. The adapter is built on this list and add_layout
     * appends to it, so it holds at least the placeholder row added in initView.
     */
    private ArrayList<YuYueYuZhongBean> dataList;
    private NewOrderAdapter mOrderAdapter;
    private OrderServiceAdapter mServiceAdapter;
    private RelativeLayout chooseAddressLayout,  chooseTypeLayout;
    /**
     * Sent as selectUserList to the date screen each time it is opened from one of the four date
     * controls.
     */
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList = new ArrayList<>();
    /**
     * Parsed from the cache in getLanguages and handed to NewOrderAdapter. The size of its
     * language list caps how many rows add_layout may create.
     */
    private LuangageBean luangageBean;
    /**
     * Holds the last picked start and end as day, month and year parts plus the raw strings. It is
     * rebuilt on every date result and passed back as timebean, so the date screen can reopen with
     * that range.
     */
    private TimeBean timeBean;

    private FlowTagsLayout shangwuFlow,workFlow,liftFlow;
    /**
     * Service options taken from the category response in getServiceTypeData. dataList1 feeds grid
     * 1, workList feeds grid 2 and, crosswise, dataList2 feeds grid 3; dataList3 only supplies the
     * four header labels of the popup.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList1 = new ArrayList<>();
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList2 = new ArrayList<>();
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList3 = new ArrayList<>();
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> workList = new ArrayList<>();
    private ArrayList<String> selectTag1 = new ArrayList<>();
    private ArrayList<String> selectTag2 = new ArrayList<>();
    private ArrayList<String> selectTag3 = new ArrayList<>();
    /**
     * Top-level groups of the last successful category response. It is cleared and refilled on
     * each such response, and its indexes 0 and 1 are read right after.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean> categoryDataList = new ArrayList<>();
    /**
     * The single category used for pricing in costMoney. The confirm handler assigns it for each
     * non-empty grid in the order 1, 2, 3, so the last one wins: picks in grids 1 and 3 give
     * "商务陪同", while categoryList holds both names.
     */
    private String categoryType = "";
    /**
     * Every category whose grid has at least one pick. It is rebuilt on each confirm and sent
     * comma-joined as the categoryType parameter.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private TextView hintText;
    /**
     * starttime and endtime hold the displayed range as a date and a time separated by one space,
     * which costMoney splits on. They are overwritten from the date TextViews at submit, in the
     * exit dialog and at the end of each costMoney call.
     */
    private String beginTime = "", endTime = "", starttime = "", endtime = "";
    private Set<String> setList;
    /**
     * countryType comes from the city screen's cityFlag extra. "china" selects the domestic price
     * table in costMoney and sends isDomestic 1; "foreign" selects the other table. Until a city
     * is chosen it is empty, and no row gets a price.
     */
    private String serviceTypeString = "",countryType="";
    private Button online;

    private FlowTagLayout serviceFlow;

    /**
     * One loading dialog shared by the category request, the order submit and the exit log post;
     * the red-packet response handlers also dismiss it.
     */
    private DataLoadingDialog mDataLoadingDialog;
    private TextView onlineBtn,priceText;
    /**
     * redPacketId is the packet sent with the order, empty for none. nodebook is the trimmed note
     * text, sent only when non-empty.
     */
    private String redPacketId="",redMaxPacketId="",nodebook="";
    public static final String USERNAME_KEY = "username";
    /**
     * Snapshots of the form fields, taken in the submit listener or in the exit dialog; Submit and
     * doSubmitSelData read these fields rather than the views. typeImageUrl is set only by the
     * 10010 result.
     */
    private String nameString, phoneString, detailAddress,city,typeImageUrl;
    /**
     * Starts this screen with a tabId extra and sets no dates. initView fills the date blocks only
     * when the launching intent carries both beginTime and endTime.
     */
    public static void open(Context context, int tabId) {
        Intent it = new Intent(context, NewOrderActivity.class);
        it.putExtra("tabId", tabId);
        context.startActivity(it);
    }
    /**
     * Reads the cached JSON under the key "td" into luangageBean. It runs before initView because
     * the adapter and the add-row limit use the result. A null or empty cached string makes Gson
     * return null.
     */
    public void getLanguages() {
        String cachebyJson = CaCheManager.getCachebyJson("td");
        Gson gson1 = new Gson();
        luangageBean = gson1.fromJson(cachebyJson, LuangageBean.class);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("发布");
        // Starts page tracking under this page name. onDestroy ends it with the same name, so the
        // two strings must stay equal.
        TCAgent.onPageStart(this, "首页上滑发布");
        // Order matters here. getLanguages fills luangageBean before initView hands it to the
        // adapter, and initView creates mDataLoadingDialog before getServiceTypeData shows it. The
        // two requests then run at the same time and share that dialog.
        getLanguages();
        initView();
        getServiceTypeData();
        getRedPacketData();
    }

    @Override
    public void finish(View view) {
        // Back arrow in the action bar. Only the first row is tested: while it still shows the
        // placeholder text the screen closes at once, otherwise showDialog asks first. With a
        // filled first row and an empty second row the dialog still appears. onKeyDown uses the
        // same test.
        if (mOrderAdapter.getMListData() == null || (mOrderAdapter.getMListData() != null && mOrderAdapter.getMListData().get(0).getLanguages().equals("请选择语种"))) {
            finish();
        } else {
            showDialog();
        }

    }

    /**
     * Red packets from the last successful list response. getRedPacketData fills it and getMaxId
     * scans it for the largest amount.
     */
    ArrayList<RedPacketInfo.DataBean.ResultBean> allDataList;        //全部列表数据

    private void initView() {
        Intent startIntent = getIntent();
        // Optional preset range from the launching intent. Both values must be non-empty for the
        // date blocks below to be filled.
        starttime = startIntent.getStringExtra("beginTime");
        endtime = startIntent.getStringExtra("endTime");
        allDataList = new ArrayList<>();
        mDataLoadingDialog = new DataLoadingDialog(this);
        nodeBookEdit = (EditText) findViewById(R.id.notebook_text);
        serviceTypeText = (TextView) findViewById(R.id.choose_service_type);
        serviceTypeText = (TextView) findViewById(R.id.choose_service_type);
        serviceTypeImg = (ImageView) findViewById(R.id.service_image);
        redPacketText = (TextView) findViewById(R.id.redpacket_text);
        redPacketText.setOnClickListener(this);
        submitText = (TextView) findViewById(R.id.order_submit_text);

        detailNameText=(EditText)findViewById(R.id.detail_name);
        detailNameText.addTextChangedListener(new InputtextWatcher(detailNameText.getText().toString(),"16",detailNameText));


        fushu=(RelativeLayout)findViewById(R.id.fushu);
        mListView = (MyListView)findViewById(R.id.listview);
        dataList = new ArrayList<>();
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        addLayout.setOnClickListener(this);
        // Placeholder row with index 0 and people "1". Its language text is what finish and
        // onKeyDown compare against. costMoney has no price for it, so it adds 0 until a language
        // is picked.
        dataList.add(new YuYueYuZhongBean(0, "请选择语种", "1"));
        mOrderAdapter = new NewOrderAdapter(this, dataList, luangageBean);
        mListView.setAdapter(mOrderAdapter);
        detailImage = (ImageView) findViewById(R.id.detail_image);
        detailImage.setOnClickListener(this);
        choose_type_layout = (RelativeLayout) findViewById(R.id.choose_type_layout);
        choose_type_layout.setOnClickListener(this);
        contactLayout=(LinearLayout)findViewById(R.id.order_contact_layout);
        contactLayout.setOnClickListener(this);


        tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
        tv_beginweek = (TextView) findViewById(R.id.tv_beginweek);
        tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
        tv_endweek = (TextView) findViewById(R.id.tv_endweek);
        chooseAddressText = (TextView) findViewById(R.id.choose_address_text);
        detailAddressText = (EditText) findViewById(R.id.detail_address);

        detailPhoneText = (EditText) findViewById(R.id.detail_phone);

        // Prefills the phone field from the logged-in user's number when there is one. The user
        // may still edit it, and the submit listener rereads the field.
        if(!TextUtils.isEmpty(LoginManager.getUserInfo().getPhonenumber())){
            phoneString= LoginManager.getUserInfo().getPhonenumber();
            detailPhoneText.setText(phoneString);

        }

        detailAddressText.setSelection(detailAddressText.getText().length());
        detailPhoneText.setSelection(detailPhoneText.getText().length());
        detailNameText.setSelection(detailNameText.getText().length());
        // Restores the contact name and address that Submit saves to preferences after a
        // successful order, so a new form starts with the last used values.
        if(!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("contextPerson",""))){
            detailNameText.setText(BaseApplication.getInstance().getSp().getString("contextPerson",""));
        }
        if(!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("contextAddress",""))){
            detailAddressText.setText(BaseApplication.getInstance().getSp().getString("contextAddress",""));
        }

        iv_starttime = (ImageView) findViewById(R.id.iv_starttime);
        iv_endtime = (ImageView) findViewById(R.id.iv_endtime);
        ll_leftriqi = (LinearLayout) findViewById(R.id.ll_leftriqi);
        ll_rightriqi = (LinearLayout) findViewById(R.id.ll_rightriqi);
        // Same view switch as the 10011 result: hide the picker icons and show the date blocks
        // with each date and its weekday. timeBean is not built here, so the date screen first
        // opens without a timebean extra.
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)){
            iv_starttime.setVisibility(View.GONE);
            iv_endtime.setVisibility(View.GONE);
            ll_leftriqi.setVisibility(View.VISIBLE);
            ll_rightriqi.setVisibility(View.VISIBLE);
            tv_beginyearandmonth.setText(starttime);
            tv_beginweek.setText(com.dorraria.r2customer_escort.util.DateUtil.getWeek(starttime).getChineseName());
            tv_endyearandmonth.setText(endtime);
            tv_endweek.setText(com.dorraria.r2customer_escort.util.DateUtil.getWeek(endtime).getChineseName());

        }
        iv_starttime.setOnClickListener(this);
        iv_endtime.setOnClickListener(this);
        ll_leftriqi.setOnClickListener(this);
        ll_rightriqi.setOnClickListener(this);
        // The adapter reports row changes through OnFinshCallBack, which recalculates the price.
        mOrderAdapter.setOnNewOrderCallBack(this);
        RelativeLayout rl_redpackage = (RelativeLayout) findViewById(R.id.rl_redpackage);
        rl_redpackage.setOnClickListener(this);
        chooseAddressLayout = (RelativeLayout) findViewById(R.id.choose_address_layout);
        chooseAddressText = (TextView) findViewById(R.id.choose_address_text);
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_layout);
        chooseAddressLayout.setOnClickListener(this);
        chooseTypeLayout.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.price_text);
        // NoDoubleClickListener filters rapid repeat taps. The isSubmit check below also blocks a
        // second submit while one request is in flight.
        submitText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Captures the fields Submit will send. The dates come from the TextViews, so a
                // range shown from the intent extras and one from a date result are read the same
                // way.
                nameString = detailNameText.getText().toString().trim();
                phoneString = detailPhoneText.getText().toString().trim();
                detailAddress = detailAddressText.getText().toString().trim();
                starttime = tv_beginyearandmonth.getText().toString().trim();
                endtime = tv_endyearandmonth.getText().toString().trim();
                nodebook=nodeBookEdit.getText().toString().trim();
                city = chooseAddressText.getText().toString().trim();

                // The checks run in a fixed order and only the first failure is shown: with no
                // service picked and no dates, the user sees only the service message. The
                // language check fails both for an empty list and whenever isDataFull is false.
                if (mOrderAdapter.getCount() == 0 || !mOrderAdapter.isDataFull()) {
                    ToastUtil.showShort("请选择语种");

                } else if (selectViewLists == null || selectViewLists.size() == 0) {
                    ToastUtil.showShort("请选择服务类型");

                } else if (TextUtils.isEmpty(starttime)) {
                    ToastUtil.showShort("请选择开始时间");
                } else if (TextUtils.isEmpty(endtime)) {
                    ToastUtil.showShort("请选择结束时间");

                } else if (city == null || "".equals(city) || "请选择".equals(city)) {
                    ToastUtil.showShort("请选择服务地点");
                } else if (TextUtils.isEmpty(nameString)) {
                    ToastUtil.showShort("请输入联系人姓名");

                } else if (TextUtils.isEmpty(phoneString)) {
                    ToastUtil.showShort("请输入联系人电话");

                } else if (!CommonUtil.isMobileNO(phoneString)) {
                    ToastUtil.showShort("请输入正确的手机号码");

                } else if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.showShort("请输入项目详细地址");

                } else if (!BaseApplication.getInstance().isNetworkAvailable(NewOrderActivity.this)) {
                    new SweetAlertDialog(NewOrderActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.no_network_title))
                            .show();
                } else {
                    // isSubmit is false from the start of Submit until a response handler resets
                    // it. A tap in that window passes every check and then does nothing.
                    if(isSubmit){
                        showprompt();}
                }
            }
        });
        // The tag layout shows the deduplicated service names. The adapter starts on
        // selectAllLists, but each popup confirm replaces its data with selectViewLists.
        serviceFlow = (FlowTagLayout) findViewById(R.id.service_flow);
        mServiceAdapter = new OrderServiceAdapter(this,selectAllLists);
        serviceFlow.setTagCheckedMode(0);
        serviceFlow.setAdapter(mServiceAdapter);
        hintText = (TextView) findViewById(R.id.hint_text);
        online = (Button) findViewById(R.id.online);
        online.setOnClickListener(this);

    }

    /**
     * Shows the fee tip as a full-screen, non-focusable popup over a half-dimmed window. Any touch
     * closes it through the interceptor, which returns false so the touch still reaches the
     * popup's views. The dismiss listener puts the alpha back to 1.
     */
    private void showTipWindow() {
        backgroundAlpha(0.5f);
        mView = View.inflate(this, R.layout.layout_cost_tips, null);
        costPopwindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
        costPopwindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        costPopwindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        costPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                costPopwindow.dismiss();
                return false;
            }
        });
        // The second call replaces the mode set by the first one, so the popup uses adjust-resize.
        costPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        costPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        costPopwindow.showAtLocation(mView, Gravity.CENTER, 0,0);
        // The close icon is routed to this activity's onClick, whose close_view case dismisses
        // costPopwindow and restores the alpha.
        ImageView closeView = (ImageView) mView.findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        costPopwindow.setOutsideTouchable(true);
        costPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Grids and adapters of the service popup; each showSelectPopWindow call replaces them.
     * setSelectCount uses all three adapters, so the grid callbacks rely on the popup having been
     * built first.
     */
    private MyGridView mMyGridView1,mMyGridView2,mMyGridView3;
    private GridViewAdapter1 mAdapter1;
    private GridViewAdapter2 mAdapter2;
    private GridViewAdapter3 mAdapter3;
    /**
     * Picks per grid: selectList1 is grid 1 ("生活陪同"), selectList2 is grid 2 ("技术陪同") and
     * selectList3 is grid 3 ("商务陪同"). They outlive the popup, so reopening it passes the same
     * lists to the new adapters.
     */
    private ArrayList<String> selectList1 = new ArrayList<>();
    private ArrayList<String> selectList2= new ArrayList<>();
    private ArrayList<String> selectList3= new ArrayList<>();
    /**
     * All picks across the three grids, in pick order. A name picked in two grids appears twice,
     * and a removal through a grid callback takes out only the first copy.
     */
    private ArrayList<String> selectAllLists = new ArrayList<>();


    /**
     * Deduplicated service names, set on each confirm. They are shown in serviceFlow, required by
     * the submit check and sent as serviceType.
     */
    private ArrayList<String> selectViewLists = new ArrayList<>();
    /**
     * Shared by showSelectPopWindow and showDialog; each overwrites it with its own inflated
     * layout.
     */
    private View view;
    /**
     * Builds a new bottom popup on every call and fills the three grids from the category lists.
     * On confirm it turns the picks into categoryList, categoryType and selectViewLists, then
     * reprices. Until the category response has arrived, the grids are empty.
     */
    private void showSelectPopWindow() {
        view = View.inflate(this, R.layout.layout_select_service, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchable(false);
        //设置背景颜色变暗
        backgroundAlpha(0.5f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The dismiss listener restores the window alpha however the popup is closed.
        view.findViewById(R.id.select_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // Starts the phone call only if CALL_PHONE is already granted; without that permission the
        // tap does nothing.
        view.findViewById(R.id.contact_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                if (ActivityCompat.checkSelfPermission(NewOrderActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                startActivity(intentPhone);
                }

            }
        });
        // The online-service button inside the popup is handled by the online_btn case of onClick.
        view.findViewById(R.id.online_btn).setOnClickListener(this);

        mMyGridView1=(MyGridView)  view.findViewById(R.id.gridview1);
        mMyGridView2=(MyGridView)  view.findViewById(R.id.gridview2);
        mMyGridView3=(MyGridView)  view.findViewById(R.id.gridview3);
        ArrayList<String> stringList1 = new ArrayList<>();
        ArrayList<String> stringList2= new ArrayList<>();
        ArrayList<String> stringList3= new ArrayList<>();
        ArrayList<String> workstringList= new ArrayList<>();
         TextView jishuText = (TextView) view.findViewById(R.id.jishu_text);
        TextView xingzText = (TextView) view.findViewById(R.id.xingz_text);
        TextView zhuli_text = (TextView) view.findViewById(R.id.zhuli_text);
        TextView xietong_text = (TextView) view.findViewById(R.id.xietong_text);

        // The four labels need more than three entries. They are filled from indexes 0, 2, 1 and
        // 3, not in list order.
        if (dataList3 != null && dataList3.size() > 3) {
            jishuText.setText(dataList3.get(0).getName());
            xingzText.setText(dataList3.get(2).getName());
            zhuli_text.setText(dataList3.get(1).getName());
            xietong_text.setText(dataList3.get(3).getName());
        }
      for(int i=0;i<dataList1.size();i++){
            stringList1.add(dataList1.get(i).getName());
      }
        // Note the crossing: dataList2 names go to stringList3 for grid 3, and workList names go
        // to stringList2 for grid 2.
        for(int j=0;j<dataList2.size();j++){
            stringList3.add(dataList2.get(j).getName());
        }
        for(int s=0;s<workList.size();s++){
            stringList2.add(workList.get(s).getName());
        }
        // Each adapter receives its own option names, its own pick list and the shared
        // selectAllLists, which are the same lists the grid callbacks update.
        mAdapter1 = new GridViewAdapter1(this,stringList1,selectList1,selectAllLists);
        mMyGridView1.setAdapter(mAdapter1);
        mAdapter1.setOrderOnClickListener(this);
        mAdapter1.notifyDataSetChanged();



        mAdapter2 = new GridViewAdapter2(this,stringList2,selectList2,selectAllLists);
        mMyGridView2.setAdapter(mAdapter2);
        mAdapter2.setOrder2OnClickListener(this);
        mAdapter2.notifyDataSetChanged();


        mAdapter3 = new GridViewAdapter3(this,stringList3,selectList3,selectAllLists);
        mMyGridView3.setAdapter(mAdapter3);
        mAdapter3.setOrder3OnClickListener(this);
        mAdapter3.notifyDataSetChanged();

        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs at least one pick in any grid. Otherwise it only shows a toast and
                // the popup stays open.
                if(selectList1.size()==0&&selectList2.size()==0&&selectList3.size()==0){
                    jameson.io.library.util.ToastUtils.show(NewOrderActivity.this,"请选择服务类型");
                }else {
                    // categoryList is rebuilt from scratch, so a grid emptied since the last
                    // confirm drops out of it.
                    categoryList.clear();
                    if(selectList1!=null&&selectList1.size()>0){
                        categoryType = "生活陪同";
                        categoryList.add("生活陪同");
                    }
                    if(selectList2!=null&&selectList2.size()>0){
                        categoryType = "技术陪同";
                        categoryList.add("技术陪同");
                    }
                    if(selectList3!=null&&selectList3.size()>0){
                        categoryType = "商务陪同";
                        categoryList.add("商务陪同");
                    }

                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                    // Reprices because categoryType may have changed, and singlePrice in costMoney
                    // depends on it.
                    OnFinshCallBack(mOrderAdapter.getMListData());
                    if (selectAllLists != null && selectAllLists.size() > 0) {
                        hintText.setVisibility(View.GONE);
                        serviceFlow.setVisibility(View.VISIBLE);
                    } else {
                        hintText.setVisibility(View.VISIBLE);
                        serviceFlow.setVisibility(View.GONE);
                    }
                    // Copies selectAllLists through a HashSet to drop duplicates, so picks "A",
                    // "B", "A" give two entries. The resulting order follows the set's iteration,
                    // not the pick order.
                    if (selectAllLists != null && selectAllLists.size() > 0) {
                        setList = new HashSet<String>();
                        for (int h = 0; h < selectAllLists.size(); h++) {
                            setList.add(selectAllLists.get(h));
                        }
                        selectViewLists.clear();
                        for (int m = 0; m < setList.toArray().length; m++) {
                            selectViewLists.add((String) setList.toArray()[m]);
                        }

                    }
                    mServiceAdapter.setData(selectViewLists);
                    mServiceAdapter.notifyDataSetChanged();
                }
            }
        });

    }



    /**
     * Shows the loading dialog and fetches the category tree. When offline, the dialog closes at
     * once and the alert follows 500 ms later; the request failure path does the same with a
     * server-failure message.
     */
    private void getServiceTypeData() {
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(NewOrderActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new SweetAlertDialog(NewOrderActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.no_network_title))
                            .show();
                }
            }, 500);
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams params = new RequestParams();
            HttpUtil.post("https://www.service.example/R2houtai/transnworkcompanion/getCategoryInfo", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new SweetAlertDialog(NewOrderActivity.this)
                                    .setTitleText("提示")
                                    .setContentText(getResources().getString(R.string.title_request_server_fail))
                                    .show();
                        }
                    }, 500);
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    // Success needs HTTP 200 and "200" somewhere in the body. Any other response
                    // leaves the option lists as they were and shows nothing.
                    if (statusCode == 200 && responseString.contains("200")) {
                        categoryDataList.clear();
                        Gson gson = new Gson();
                        CategoryDetailInfo mCategoryDetailInfo = gson.fromJson(responseString, CategoryDetailInfo.class);
                        // The parsing expects at least two top-level groups, the first with at
                        // least three second groups. Second group 2 fills dataList1, group 0 fills
                        // dataList2 and group 1 fills workList; the second top-level group's first
                        // second group fills dataList3. A shorter response makes these get calls
                        // throw.
                        if (mCategoryDetailInfo.getData().getResult().size() > 0) {
                            for (int i = 0; i < mCategoryDetailInfo.getData().getResult().size(); i++) {
                                categoryDataList.add(mCategoryDetailInfo.getData().getResult().get(i));
                            }
                            dataList1.clear();
                            for(int i=0;i<categoryDataList.get(0).getSecondgroup().get(2).getData().size();i++){
                                dataList1.add(categoryDataList.get(0).getSecondgroup().get(2).getData().get(i));
                            }
                            dataList2.clear();
                            for(int i=0;i<categoryDataList.get(0).getSecondgroup().get(0).getData().size();i++){
                                dataList2.add(categoryDataList.get(0).getSecondgroup().get(0).getData().get(i));
                            }
                            workList.clear();
                            for(int i=0;i<categoryDataList.get(0).getSecondgroup().get(1).getData().size();i++){
                                workList.add(categoryDataList.get(0).getSecondgroup().get(1).getData().get(i));
                            }
                            dataList3.clear();
                            for(int i=0;i<categoryDataList.get(1).getSecondgroup().get(0).getData().size();i++){
                                dataList3.add(categoryDataList.get(1).getSecondgroup().get(0).getData().get(i));
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch for this activity's own views and for popup views whose listener is this
        // activity, such as close_view and online_btn.
        switch (v.getId()) {
            case R.id.close_view:
                costPopwindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.choose_type_layout:
                serviceTypeString = serviceTypeText.getText().toString().trim();

                showSelectPopWindow();

               break;
            case R.id.detail_image:
                showTipWindow();
                break;
            case R.id.add_layout:
                // A new row is allowed only when the adapter reports its rows full and the row
                // count is below the number of cached languages; with three languages and three
                // rows the limit toast shows. The new row's index is the current count, so indexes
                // run 0, 1, 2.
                if (mOrderAdapter.isDataFull()) {
                    if(mOrderAdapter.getCount()==luangageBean.getData().getResult().getLanguage().size()){
                        ToastUtil.showShort("不能添加更多了");
                    }else {
                        dataList.add(new YuYueYuZhongBean(mOrderAdapter.getCount(), "请选择语种", "1"));
                        mOrderAdapter.setData(dataList);
                        mOrderAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(NewOrderActivity.this, "请先填写当前语种");
                }
                break;
            case R.id.choose_address_layout:
                // Request codes used here: 10012 for the city, 10011 for the date range and 10019
                // for the red packet; onActivityResult switches on them.
                Intent intentAddress = new Intent(this, SelectCityBigActiviy.class);
                startActivityForResult(intentAddress, 10012);
                break;
            case R.id.order_contact_layout:
                Intent intentPhoneHome = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhoneHome);
                }
                break;
            case R.id.rl_redpackage:
                // The packet screen gets flag 1 with the current packet id and amount only when
                // the truncated total is at least 1000. Below that it gets flag 0 and an empty
                // selection. A total of 999.6 truncates to 999 and counts as below.
                Intent intent = new Intent(this, UseRedPacketActivity.class);
                int flag=0;
                if ((int)totalMoney >=1000){
                    flag=1;
                    intent.putExtra("selectId", redPacketId);
                    intent.putExtra("moneys", redMoney+"");
                }else{
                    intent.putExtra("selectId", "");
                }
                intent.putExtra("flag", flag);
                startActivityForResult(intent, 10019);
                break;
            case R.id.ll_leftriqi:
                // The four date controls, both blocks and both icons, open the same date screen
                // with the same extras and request code. The result is therefore handled the same
                // way whichever control was tapped.
                Bundle mbundle2 = new Bundle();
                Intent startintent2 = new Intent(this, DateHomeFaBuActivity.class);
                startintent2.putExtra("key", "order");
                mbundle2.putString("action", "order");
                mbundle2.putSerializable("selectUserList", mDataList);
                if (null != timeBean) {
                    mbundle2.putSerializable("timebean", timeBean);
                }
                startintent2.putExtras(mbundle2);
                startActivityForResult(startintent2,10011);
                break;
            case R.id.ll_rightriqi:
                Bundle mbundle3 = new Bundle();
                Intent startintent3 = new Intent(this, DateHomeFaBuActivity.class);
                startintent3.putExtra("key", "order");
                mbundle3.putString("action", "order");
                mbundle3.putSerializable("selectUserList", mDataList);
                if (null != timeBean) {
                    mbundle3.putSerializable("timebean", timeBean);
                }
                startintent3.putExtras(mbundle3);
                startActivityForResult(startintent3, 10011);
                break;
            case R.id.online_btn:
                // The user name comes from preferences and defaults to an empty string. It is
                // passed as a quoted string for both the name and the phone value.
                String phone = getUserName();
                // Passes the stored user name to the customer-service SDK before opening its chat
                // screen; userId is null when no name is stored.
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = TextUtils.isEmpty(phone) ? null : phone;
                userInfo.authToken = "auth-token-from-user-server";
                userInfo.data = "[{'key':'real_name', 'value':'" + phone + "'},{'key':'mobile_phone', 'value':'" + phone + "'}]";
                Unicorn.setUserInfo(userInfo);
                Unicorn.openServiceActivity(NewOrderActivity.this,
                        "在线客服",
                        new ConsultSource(null, null, null));
                break;
            // Same steps as the online_btn case, for the online button in the main layout.
            case R.id.online:
                String phones = getUserName();
                YSFUserInfo userInfos = new YSFUserInfo();
                userInfos.userId = TextUtils.isEmpty(phones) ? null : phones;
                userInfos.authToken = "auth-token-from-user-server";
                userInfos.data = "[{'key':'real_name', 'value':'" + phones + "'},{'key':'mobile_phone', 'value':'" + phones + "'}]";
                Unicorn.setUserInfo(userInfos);
                Unicorn.openServiceActivity(NewOrderActivity.this,
                        "在线客服",
                        new ConsultSource(null, null, null));
                break;
            case R.id.iv_starttime:
                Bundle mbundle = new Bundle();
                Intent startintent = new Intent(this, DateHomeFaBuActivity.class);
                startintent.putExtra("key", "order");
                mbundle.putString("action", "order");
                mbundle.putSerializable("selectUserList", mDataList);
                if (null != timeBean) {
                    mbundle.putSerializable("timebean", timeBean);
                }
                startintent.putExtras(mbundle);
                startActivityForResult(startintent, 10011);
                break;
            case R.id.iv_endtime:
                Bundle mbundle1 = new Bundle();
                Intent endintent = new Intent(this, DateHomeFaBuActivity.class);
                endintent.putExtra("key", "order");
                mbundle1.putString("action", "order");
                mbundle1.putSerializable("selectUserList", mDataList);
                if (null != timeBean) {
                    mbundle1.putSerializable("timebean", timeBean);
                }
                endintent.putExtras(mbundle1);
                startActivityForResult(endintent, 10011);

                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it is not left attached to a destroyed window, ends page
        // tracking and empties the service selections.
        super.onDestroy();
        mDataLoadingDialog.dismiss();
        TCAgent.onPageEnd(this, "首页上滑发布");
        selectAllLists.clear();
        selectViewLists.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Service type result: sets the label and icon when they are given. Type "1" maps to
            // "生活陪同" and any other non-empty type maps to "商务陪同"; an absent type leaves
            // categoryType as it was. This case does not reprice.
            case 10010:
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
                        serviceTypeText.setText(data.getStringExtra("result"));
                        serviceTypeText.setTextColor(getResources().getColor(R.color.common_FF8E8E));
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("imageUrl"))) {
                        typeImageUrl=data.getStringExtra("imageUrl");
                        Glide.with(this).load(data.getStringExtra("imageUrl")).into(serviceTypeImg);
                    }
                    if(!TextUtils.isEmpty(data.getStringExtra("type"))){
                        if("1".equals(data.getStringExtra("type"))){
                            categoryType="生活陪同";
                        }else{
                            categoryType="商务陪同";
                        }
                    }
                }
                break;
            case 10012:
                // City result, ignored unless a city name came back. cityFlag becomes countryType,
                // which picks the price table, so the price is recomputed right away.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("city"))) {
                    city = data.getStringExtra("city");
                    countryType = data.getStringExtra("cityFlag");
                    chooseAddressText.setText(city);
                    chooseAddressText.setTextColor(getResources().getColor(R.color.common_FF8E8E));
                    OnFinshCallBack(mOrderAdapter.getMListData());
                }
                break;
            case 10019:
                // Packet result, handled only when data is non-null. With an amount, the shown
                // price is the truncated total minus that amount: a total of 2400.0 and money
                // "200" show formatMoney("2200"). Without an amount, the discount is dropped and
                // the full total is shown.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("money"))) {
                        redPacketText.setText("-￥" + data.getStringExtra("money"));
                        // The amount must be an integer string. It becomes redMoney, which
                        // OnFinshCallBack subtracts on later repricing.
                        redMoney = Integer.parseInt(data.getStringExtra("money"));
                        priceText.setText("￥" + CommonUtil.formatMoney(String.valueOf((int)totalMoney-Integer.parseInt(data.getStringExtra("money")))));
                    } else {
                        redPacketText.setText("");
                        redMoney = 0;
                        priceText.setText("￥" + CommonUtil.formatMoney(String.valueOf((int)totalMoney)));

                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("id"))) {
                        redPacketId = data.getStringExtra("id");
                    } else {
                        redPacketId = "";
                    }
                    // Once the user has come back from the packet screen with a total of 1000 or
                    // more, isFirst turns false. From then on costMoney keeps the user's choice,
                    // even an empty one, instead of picking the largest packet.
                    if ((int)totalMoney >= 1000) {
                        isFirst = false;
                    }
                }
                break;
            case 10011:
                // Date result: shows both dates with their weekdays, rebuilds timeBean from the
                // parsed day, month and year parts, and reprices, since dayBetWeen and dayDouble
                // depend on the range.
                if (data!=null) {
                    starttime = data.getStringExtra("starttime");
                    endtime = data.getStringExtra("endtime");
                    iv_starttime.setVisibility(View.GONE);
                    iv_endtime.setVisibility(View.GONE);
                    ll_leftriqi.setVisibility(View.VISIBLE);
                    ll_rightriqi.setVisibility(View.VISIBLE);
                    tv_beginyearandmonth.setText(starttime);
                    tv_beginweek.setText(com.dorraria.r2customer_escort.util.DateUtil.getWeek(starttime).getChineseName());
                    tv_endyearandmonth.setText(endtime);
                    tv_endweek.setText(com.dorraria.r2customer_escort.util.DateUtil.getWeek(endtime).getChineseName());
                    timeBean = new TimeBean(com.dorraria.r2customer_escort.util.DateUtil.getDay(starttime), com.dorraria.r2customer_escort.util.DateUtil.getMonth(starttime), com.dorraria.r2customer_escort.util.DateUtil.getYear(starttime),
                            com.dorraria.r2customer_escort.util.DateUtil.getDay(endtime), com.dorraria.r2customer_escort.util.DateUtil.getMonth(endtime), com.dorraria.r2customer_escort.util.DateUtil.getYear(endtime), starttime, endtime);
                    OnFinshCallBack(mOrderAdapter.getMListData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 避免重复提交
     */
    private boolean isSubmit=true;
    /***
     * 提交保存
     */
    public void Submit() {
        // Cleared first so the submit listener ignores taps. It is set true again in onFailure and
        // on an HTTP 200 success.
        isSubmit=false;
        // Builds askinfo as language,people pairs joined by "/" with no trailing slash: a row 英语
        // with 2 people and a row 日语 with 1 person give "英语,2/日语,1".
        ArrayList<YuYueYuZhongBean> mListData = mOrderAdapter.getMListData();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mListData.size(); i++) {
            if (i == mListData.size() - 1) {
                sb.append(mListData.get(i).getLanguages() + "," + mListData.get(i).getPeople());
            } else {
                sb.append(mListData.get(i).getLanguages() + "," + mListData.get(i).getPeople() + "/");

            }
        }

        // isDomestic is "1" only for the "china" flag; an empty or "foreign" countryType sends
        // "0".
        String isDomestic="";
        if(countryType.equals("china")){
           isDomestic="1";
        }else{
           isDomestic="0";
        }
        RequestParams params = new RequestParams();
        // Converts both shown date strings through CommonUtil.datas to numeric strings and sends
        // them as a two-element JSON array of longs. The dates must parse, since Long.parseLong
        // runs before the dialog is shown.
        Long[] timeLists = {Long.parseLong(CommonUtil.datas(starttime)), Long.parseLong(CommonUtil.datas(endtime))};
        mDataLoadingDialog.show();
        mDataLoadingDialog.setCanceledOnTouchOutside(false);
        mDataLoadingDialog.setCancelable(false);
        params.put("datelist", new Gson().toJson(timeLists));
        // List.toString gives "[a, b]"; the brackets are cut off and every space removed, so the
        // server gets "a,b". Spaces inside a service name are removed as well. categoryType on the
        // next line is formatted the same way.
        params.put("serviceType", selectViewLists.toString().substring(1, selectViewLists.toString().length()-1).trim().replace(" ",""));
        params.put("categoryType",categoryList.toString().substring(1, categoryList.toString().length()-1).trim().replace(" ",""));
        params.put("meetingcity", city);
        if(!TextUtils.isEmpty(nodebook)){
            params.put("nodebook",nodebook);
        }
        params.put("meetinguser", nameString);
        params.put("meetinguserphone", phoneString);
        params.put("meetingaddress", detailAddress);
        params.put("askinfo", sb.toString());
        params.put("isDomestic",isDomestic);
        // typeImageUrl is set only by the 10010 result and may still be null here.
        params.put("categoryimage",typeImageUrl);
        params.put("redpackId", redPacketId);

        HttpUtil.post("https://www.service.example/R2houtai/transnworkcompanion/saveDorrariaCompanion", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                isSubmit=true;
                new SweetAlertDialog(NewOrderActivity.this)
                        .setTitleText("提示")
                        .setContentText(getResources().getString(R.string.title_request_server_fail))
                        .show();
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Responses are handled only for HTTP 200. The body is matched by substring in
                // this order: "200" means saved, then "301" a schedule clash, then "801" and "802"
                // an invalid session. Because "200" is tested first, any body containing it counts
                // as saved.
                if (statusCode==200) {
                    isSubmit=true;
                    mDataLoadingDialog.dismiss();
                    if (responseString != null && responseString.contains("200")) {
                        Gson gson = new Gson();
                        OrderSubmitInfo orderSubmitInfo = gson.fromJson(responseString, OrderSubmitInfo.class);
                        // Saves the contact name and address for the next form, which initView
                        // prefills from these keys.
                        BaseApplication.getInstance().getSp().edit().putString("contextPerson", nameString).commit();
                        BaseApplication.getInstance().getSp().edit().putString("contextAddress", detailAddress).commit();
                        String id = orderSubmitInfo.getData().getResult().getId();
                        String payFlag  = orderSubmitInfo.getData().getResult().getPayflag();
                        // Tells EventBus subscribers that an order was placed, opens the success
                        // screen with the new id and pay flag, then closes this screen.
                        EventBus.getDefault().post(new CommonEvent("isSuccess"));
                        OrderSuccessActivity.open(NewOrderActivity.this, "1", id,payFlag);
                        mDataLoadingDialog.dismiss();
                        finish();
                    }else if(responseString != null && responseString.contains("301")){
                        ToastUtil.showShort("该时间范围内已有其他日程");
                        mDataLoadingDialog.dismiss();
                    }else if (responseString != null && responseString.contains("801")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(NewOrderActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog .setTitleText("提示");
                        sweetAlertDialog .setContentText(getResources().getString(R.string.token_lose));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The 801 branch also logs out of the Tencent SDK. Both session
                                // branches then clear isFirstLogin and the token, close the main
                                // activity and open the login screen with CLEAR_TOP.
                                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", NewOrderActivity.this);
                                mTencent.logout(NewOrderActivity.this);
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(NewOrderActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();

                    } else if (responseString != null && responseString.contains("802")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(NewOrderActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog .setTitleText("提示");
                        sweetAlertDialog.setContentText(getResources().getString(R.string.token_loses));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(NewOrderActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();
                    }
                }
            }
        });

    }

    /**
     * Pricing state kept between costMoney calls. dayBetWeen and dayDouble change only when both
     * times are set, so without a date range they keep earlier values, which are 0 before any
     * range and give a total of 0.
     */
    private String sourceStrArray[], sourceEndArray[];
    private double totalMoney;
    private int singlePrice, dayBetWeen, mitBetWeen, startMit, endMit;
    private double dayDouble;
    /**
     * Adds one row's cost to totalMoney as singlePrice × people × dayBetWeen × dayDouble. Example:
     * 英语 with countryType "china" and categoryType "生活陪同" gives 900. For 2 people over an
     * inclusive three-day range from 09:00 to 18:00 (540 minutes, factor 1.0), the row adds 900 ×
     * 2 × 3 × 1.0 = 5400. The caller must zero totalMoney first, which OnFinshCallBack does.
     */
    public void costMoney(String languageString, String people) {
        singlePrice = 0;
        // The row's language must be non-null. The placeholder text and any unlisted language
        // match no case and leave singlePrice at 0.
        if (!TextUtils.isEmpty(languageString.trim())) {
            // singlePrice is set only when the language, countryType ("foreign" or "china") and
            // categoryType all match a case. Otherwise it stays 0 for this row.
            switch (languageString.trim()) {
                // 英语, 越南语, 日语 and 韩语 share one table: foreign 1100/1700/2200 and china
                // 900/1500/2000 for 生活陪同/技术陪同/商务陪同.
                case "英语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1100;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1700;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2200;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 900;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                    }
                    break;
                case "越南语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1100;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1700;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2200;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 900;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                    }
                    break;
                // 俄语 has its own table: foreign 1500/2100/2500 and china 1200/1800/2200.
                case "俄语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2100;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2500;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1200;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1800;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2200;
                        }
                    }
                    break;
                // 法语 and 西班牙语 differ only in the foreign table (2000/2500/3300 against
                // 1800/2300/3100); both use china 1500/2000/2800.
                case "法语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3300;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2800;
                        }
                    }

                    break;
                case "西班牙语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1800;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2300;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3100;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2800;
                        }
                    }
                    break;
                // 葡萄牙语, 德语 and 意大利语 share foreign 2000/3000/3500 and china 1500/2500/3000.
                case "葡萄牙语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3500;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                    }
                    break;
                case "德语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3500;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                    }
                    break;
                case "意大利语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3500;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 2500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 3000;
                        }
                    }
                    break;
                case "日语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1100;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1700;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2200;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 900;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                    }
                    break;
                case "韩语":
                    if ("foreign".equals(countryType)) {
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 1100;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1700;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2200;
                        }
                    } else if("china".equals(countryType)){
                        if ("生活陪同".equals(categoryType)) {
                            singlePrice = 900;
                        }
                        if ("技术陪同".equals(categoryType)) {
                            singlePrice = 1500;
                        }
                        if ("商务陪同".equals(categoryType)) {
                            singlePrice = 2000;
                        }
                    }
                    break;
            }
        }
        // Both times have the form "date HH:MM" and are split on the space into a date part and a
        // clock part.
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
            sourceStrArray = starttime.split(" ");
            sourceEndArray = endtime.split(" ");
            try {
                // Counts days inclusively, so the same start and end date give 1. On a
                // ParseException the previous dayBetWeen stays.
                dayBetWeen = CommonUtil.daysBetween(sourceStrArray[0], sourceEndArray[0]) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The branches below turn "HH:MM" into minutes since midnight, dropping a leading zero
            // from each field before parsing. "07:05" becomes 7 × 60 + 5 = 425, "00:30" becomes 30
            // and "13:00" becomes 780.
            String[] mitStrArray = sourceStrArray[1].split(":");
            String[] mitEndArray = sourceEndArray[1].split(":");
            if (mitStrArray[0].equals("00")) {
                if ("00".equals(mitStrArray[1])) {
                    startMit = 0;
                } else {
                    if (mitStrArray[1].substring(0, 1).equals("0")) {
                        startMit = Integer.valueOf(mitStrArray[1].substring(1, 2));
                    } else {
                        startMit = Integer.valueOf(mitStrArray[1]);
                    }
                }
            } else {
                if (mitStrArray[0].substring(0, 1).equals("0")) {
                    if ("00".equals(mitStrArray[1])) {
                        startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60;
                    } else {
                        if (mitStrArray[1].substring(0, 1).equals("0")) {
                            startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitStrArray[1].substring(1, 2));
                        } else {
                            startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitStrArray[1]);
                        }
                    }
                } else {
                    if ("00".equals(mitStrArray[1])) {
                        startMit = Integer.valueOf(mitStrArray[0]) * 60;
                    } else {
                        if (mitStrArray[1].substring(0, 1).equals("0")) {
                            startMit = Integer.valueOf(mitStrArray[0]) * 60 + Integer.valueOf(mitStrArray[1].substring(1, 2));
                        } else {
                            startMit = Integer.valueOf(mitStrArray[0]) * 60 + Integer.valueOf(mitStrArray[1]);
                        }
                    }
                }
            }
            // Same conversion for the end time, into endMit.
            if (mitEndArray[0].equals("00")) {
                if ("00".equals(mitEndArray[1])) {
                    endMit = 0;
                } else {
                    if (mitEndArray[1].substring(0, 1).equals("0")) {
                        endMit = Integer.valueOf(mitEndArray[1].substring(1, 2));
                    } else {
                        endMit = Integer.valueOf(mitEndArray[1]);
                    }
                }
            } else {
                if (mitEndArray[0].substring(0, 1).equals("0")) {
                    if ("00".equals(mitEndArray[1])) {
                        endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60;
                    } else {
                        if (mitEndArray[1].substring(0, 1).equals("0")) {
                            endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitEndArray[1].substring(1, 2));
                        } else {
                            endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitEndArray[1]);
                        }
                    }
                } else {
                    if ("00".equals(mitEndArray[1])) {
                        endMit = Integer.valueOf(mitEndArray[0]) * 60;
                    } else {
                        if (mitEndArray[1].substring(0, 1).equals("0")) {
                            endMit = Integer.valueOf(mitEndArray[0]) * 60 + Integer.valueOf(mitEndArray[1].substring(1, 2));
                        } else {
                            endMit = Integer.valueOf(mitEndArray[0]) * 60 + Integer.valueOf(mitEndArray[1]);
                        }
                    }
                }
            }
            // The day factor comes from the clock span only; the dates do not enter. More than 240
            // minutes and up to 540 gives 1.0, more than 540 gives 1.6, and 240 or less, including
            // an end clock earlier than the start, gives 0.6. So 08:00–12:00 gives 0.6,
            // 08:00–12:01 gives 1.0 and 08:00–18:00 gives 1.6.
            mitBetWeen = endMit - startMit;
            if (mitBetWeen >= 4 * 60 && mitBetWeen != 4 * 60) {
                if (mitBetWeen > 9 * 60) {
                    dayDouble = 1.6;
                } else {
                    dayDouble = 1.0;
                }
            } else {
                dayDouble = 0.6;
            }
        }
        // people must be an integer string. totalMoney accumulates across the rows of one
        // OnFinshCallBack pass, so the check below sees the running sum, not just this row.
        totalMoney += singlePrice * Integer.valueOf(people) * dayBetWeen * dayDouble;
        // Re-reads these fields from the views so they match what is shown after any result intent
        // changed them.
        starttime = tv_beginyearandmonth.getText().toString().trim();
        endtime = tv_endyearandmonth.getText().toString().trim();
        city = chooseAddressText.getText().toString().trim();
        // getMaxId is not a pure lookup. It also sets redPacketId, redMaxPacketId and redMoney to
        // the highest-amount packet, so once the total reaches 1000 this call auto-selects that
        // packet until the user has confirmed the packet screen at 1000 or more.
        if((int)totalMoney >=1000&&(isFirst?!getMaxId().equals(""):!redPacketId.equals(""))){
            redPacketText.setText("-￥" + redMoney);
        }else{
            // flag repeats the first five submit checks, but it tests selectAllLists where the
            // submit check tests selectViewLists.
            boolean flag=true;
            if (mOrderAdapter.getCount() == 0 || !mOrderAdapter.isDataFull()) {
                flag=false;
            } else if (selectAllLists == null || selectAllLists.size() == 0) {
                flag=false;
            } else if (TextUtils.isEmpty(starttime)) {
                flag=false;
            } else if (TextUtils.isEmpty(endtime)) {
                flag=false;
            } else if (city == null || "".equals(city) || "请选择".equals(city)) {
                flag=false;
            }
            // The selected packet is cleared only when the form is otherwise complete and the
            // total is under 1000 or no packet applies.
            if(flag){
                redPacketText.setText("");
                redPacketId="";
            }
        }
    }



    @Override
    public void OnFinshCallBack(ArrayList<YuYueYuZhongBean> dataList) {
        // Zeroed because costMoney only adds to it; without this, each repricing would stack on
        // the previous total.
        totalMoney = 0.0;
        // Example with isFirst false and a chosen packet: two rows cost 600 each. After row one
        // the running 600 is under 1000, so on a complete form costMoney clears redPacketId. The
        // id is restored before row two, whose check sees 1200 and keeps it.
        String chosenPacketId = redPacketId;
        for (int i = 0; i < dataList.size(); i++) {
            // Each row checks the packet against the total so far; the last one, which sees the
            // whole total, decides on the packet chosen before.
            if (i == dataList.size() - 1) {
                redPacketId = chosenPacketId;
            }
            costMoney(dataList.get(i).getLanguages(), dataList.get(i).getPeople());
        }
        // The discount is subtracted only when the truncated total is 1000 or more and a packet id
        // is set. So 2400.0 with redMoney 200 shows formatMoney("2200"), while 900.0 always shows
        // the full amount.
        if((int)totalMoney >=1000){
            if(!redPacketId.equals("")){
                priceText.setText("￥" + CommonUtil.formatMoney(String.valueOf((int) totalMoney - redMoney)));
            }else{
                priceText.setText("￥" + CommonUtil.formatMoney(String.valueOf((int)totalMoney)));
            }
        }else{
            priceText.setText("￥" + CommonUtil.formatMoney(String.valueOf((int)totalMoney)));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event, not auto-repeats, using the same test as
        // finish(View). It returns true so the default back handling does not also close the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // get(0) relies on the list holding at least the placeholder row added in initView.
            if (mOrderAdapter.getMListData() == null || (mOrderAdapter.getMListData() != null && mOrderAdapter.getMListData().get(0).getLanguages().equals("请选择语种"))) {
                finish();
            } else {
                showDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Exit confirmation popup. Yes snapshots the form fields and posts them through
     * doSubmitSelData; no only closes the popup. Unlike the other popups, this one does not dim
     * the window.
     */
    private void showDialog() {
        view = View.inflate(this, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        TextView content = (TextView) view.findViewById(R.id.tip_content_textviews);
        content.setText("您还没有提交发布，确认要返回吗？");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                popupWindow.dismiss();
                nameString = detailNameText.getText().toString().trim();
                phoneString = detailPhoneText.getText().toString().trim();
                detailAddress = detailAddressText.getText().toString().trim();
                starttime = tv_beginyearandmonth.getText().toString().trim();
                endtime = tv_endyearandmonth.getText().toString().trim();
                city = chooseAddressText.getText().toString().trim();
                doSubmitSelData();
                popupWindow.dismiss();
             }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts a summary of the unsent form as log type "2" and closes the screen whether the post
     * succeeds or fails.
     */
    private void doSubmitSelData() {
        RequestParams params = new RequestParams();
        // param only collects the labelled fields to build the text; params is what is sent.
        RequestParams param = new RequestParams();
        params.put("type", "2");
        mDataLoadingDialog.show();
        mDataLoadingDialog.setCancelable(false);
        mDataLoadingDialog.setCanceledOnTouchOutside(false);
        ArrayList<YuYueYuZhongBean> mListData = mOrderAdapter.getMListData();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mListData.size(); i++) {
            if (i == mListData.size() - 1) {
                sb.append(mListData.get(i).getLanguages() + "," + mListData.get(i).getPeople());
            } else {
                sb.append(mListData.get(i).getLanguages() + "," + mListData.get(i).getPeople() + "/");

            }
        }
        if(countryType.equals("china")){

        }else{

        }
        if (selectViewLists != null && selectViewLists.size() > 0) {
            // Here the service list keeps the ", " separators, unlike the serviceType parameter in
            // Submit.
            param.put("服务类型", selectViewLists.toString().substring(1, selectViewLists.toString().length()-1));
        }
        param.put("服务城市", city);
        param.put("项目联系人", nameString);
        param.put("联系人电话", phoneString);
        param.put("项目详细地址", detailAddress);
        param.put("译员要求", sb.toString());
        // Turns the key=value&key=value text of param into key:"value",key:"value". For "a=1&b=2"
        // the steps give a:1,b:2, then a:"1,b:"2, then a:"1",b:"2, and the closing quote makes
        // a:"1",b:"2". The key order is whatever param.toString produces.
        String str = param.toString().replace("=",":").replace("&", ",");

        String s1 = str.replace(":",":\"");
        String s2 = s1.replace(",","\",");
        String s3 = s2+"\"";

        params.put("resultTxt", s3);
        HttpUtil.post("https://www.service.example/R2houtai/sysLog/addSysLog", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                finish();

            }
        });

    }
    /**
     * Final confirmation before sending: a popup centred on fushu over a half-dimmed window. Its
     * yes button closes it and calls Submit, while an outside touch only closes it; either way the
     * dismiss listener restores the alpha.
     */
    public void showprompt() {

        View popView = LayoutInflater.from(this).inflate(
                R.layout.popwindow_fabu, null);
        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
        popupWindow.showAtLocation(fushu, Gravity.CENTER, 0, 0);
        Button bt_yes = (Button) popView.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Submit();
            }
        });

    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; each popup pairs 0.5 when shown with 1 when
        // dismissed or closed. FLAG_DIM_BEHIND is added on every call and is not cleared in this
        // class.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * True until the packet screen returns with a total of 1000 or more. While it is true,
     * costMoney picks the largest packet through getMaxId whenever the total reaches 1000.
     */
    private boolean isFirst = true;

    @Override
    public void RedCallBack(String id, String money) {
    }
    /**
     * 获取全部数据
     */
    private void getRedPacketData() {
        // Fetches packets with redpackState "1" into allDataList and seeds the packet fields from
        // the largest amount above the current redMoney. It does not show the loading dialog but
        // does dismiss it, so it may close the dialog that getServiceTypeData opened.
        RequestParams params = new RequestParams();
        params.put("redpackState","1");
        HttpUtil.post("https://www.service.example/R2houtai/redpack/getRedpackList", params, new TextHttpResponseHandler() {
             @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode == 200 && responseString.contains("200")) {
                    mDataLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    RedPacketInfo redPacketInfo = gson.fromJson(responseString, RedPacketInfo.class);
                    allDataList.clear();
                    if (redPacketInfo != null) {
                        allDataList.addAll(redPacketInfo.getData().getResult());
                    }
                    // Each amount larger than the best so far posts its own Handler task. The
                    // tasks run later in posting order, so the last one posted, which is the
                    // largest, wins. Amounts 50, 200 and 100 starting from redMoney 0 post tasks
                    // for 50 and 200, leaving redMoney at 200. Amounts must be integer strings.
                    if(allDataList!=null&&allDataList.size()>0){
                        int maxAmount = redMoney;
                        for(int i=0;i<allDataList.size();i++){
                           if(maxAmount<Integer.parseInt(allDataList.get(i).getRedpackAmount())){
                              maxAmount = Integer.parseInt(allDataList.get(i).getRedpackAmount());
                              final int finalI = i;
                               new Handler().post(new Runnable() {
                                   public void run() {
                                       redMoney = Integer.parseInt(allDataList.get(finalI).getRedpackAmount());
                                       redMaxPacketId = allDataList.get(finalI).getRedpackId();
                                       redPacketId=allDataList.get(finalI).getRedpackId();
                                   }
                               });
                              }
                        }
                    }
                }
            }
        });

    }

    /**
     * Amount of the current packet, subtracted from the shown price. It is set by the packet list
     * response, by getMaxId and by the 10019 result, and that result resets it to 0 when no amount
     * comes back.
     */
    private int redMoney=0;
    /**
     * Returns the id of the largest positive packet, or "" when the list is empty or no amount
     * exceeds 0. The comparison is strict, so among equal amounts the first one wins: 100, 300,
     * 300 picks the first 300.
     */
    private String getMaxId(){
        String maxId="";
        int redMaxMoney=0;
        if(allDataList!=null&&allDataList.size()>0){
            for(int i=0;i<allDataList.size();i++){
                if(redMaxMoney<Integer.parseInt(allDataList.get(i).getRedpackAmount())){
                    final int finalI = i;
                    redMaxMoney=Integer.parseInt(allDataList.get(finalI).getRedpackAmount());
                    redMoney=redMaxMoney;
                    redMaxPacketId = allDataList.get(finalI).getRedpackId();
                    redPacketId=allDataList.get(finalI).getRedpackId();
                    maxId=redPacketId;
                }
            }
        }

        return maxId;
    }
    /**
     * Reads the name stored under USERNAME_KEY, or DEFAULT_USERNAME when it is absent.
     */
    private String getUserName() {
        return BaseApplication.getInstance().getSp().getString(USERNAME_KEY, DEFAULT_USERNAME);
    }
    @Override
    public void OnOrder2CallBack(String flag, String textString) {
        // Flag "1" adds the name to this grid's list and to selectAllLists; "0" removes the first
        // matching copy from both. Any other flag changes nothing but still refreshes the counts.
        // The other two grid callbacks follow the same rule for their grids.
        if(flag.equals("0")){
            selectList2.remove(textString);
            selectAllLists.remove(textString);
        }else if(flag.equals("1")){
            selectList2.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();
    }

    @Override
    public void OnOrder3CallBack(String flag, String textString) {
        if(flag.equals("0")){
            selectList3.remove(textString);
            selectAllLists.remove(textString);
        }else if(flag.equals("1")){
            selectList3.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();
    }

    @Override
    public void OnOrderCallBack(String flag, String textString) {
        if(flag.equals("0")){
            selectList1.remove(textString);
            selectAllLists.remove(textString);
        }else if(flag.equals("1")){
            selectList1.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();
    }

    /**
     * Gives every grid adapter the total number of picks across all grids, so each can act on
     * picks made in the others. All three adapters must exist, which holds because only their
     * callbacks call this method.
     */
    private void setSelectCount() {
        mAdapter1.setCount(selectAllLists.size());
        mAdapter2.setCount(selectAllLists.size());
        mAdapter3.setCount(selectAllLists.size());

    }

    @Override
    protected void doReload() {

    }
}
