/*
 * Drives a booking screen where the user orders one to three interpreters. At start it fetches the
 * interpreter list shown in the top grid, the service categories offered in a bottom popup and the
 * user's red packets, then recomputes the price each time the interpreters, service types, date
 * range or city change. Pricing works through shared fields: OnFinshCallBack zeroes totalMoney and
 * calls costMoney once per interpreter, and each call adds that interpreter's daily rate times the
 * day count times a day factor, then decides whether a red packet applies. Submitting validates
 * the form, asks for confirmation in a popup and posts the order. Pressing back while interpreters
 * are listed asks first, and if the user confirms it logs the half-filled form before closing.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hhl.library.FlowTagLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter1;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter2;
import com.dorraria.r2customer_escort.adapter.GridViewAdapter3;
import com.dorraria.r2customer_escort.adapter.OrderServiceAdapter;
import com.dorraria.r2customer_escort.adapter.OrdersAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.CategoryDetailInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.DetailDateInfo;
import com.dorraria.r2customer_escort.bean.OrderSubmitInfo;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.bean.TimeBean;
import com.dorraria.r2customer_escort.listener.InputtextWatcher;
import com.dorraria.r2customer_escort.listener.NoDoubleClickListener;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import jameson.io.library.util.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as its own click listener and as the callback target for OrdersAdapter (price refresh) and
 * for the three service-type grid adapters (selection toggles). The TextWatcher methods are empty.
 * Nearly all state lives in fields shared by the network callbacks, the popups and costMoney, so
 * the values one method reads are the ones an earlier step left behind.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, TextWatcher, OrdersAdapter.OnNewOrderCallBack, GridViewAdapter1.OrderOnClickListener, GridViewAdapter2.Order2OnClickListener, GridViewAdapter3.Order3OnClickListener {

    private RelativeLayout chooseTypeLayout;
    private EditText nodeBookEdit;
    private TextView serviceTypeText;
    private ImageView serviceTypeImg;
    private EditText detailAddressText;
    private TextView chooseAddressText;
    private EditText detailPhoneText;
    private EditText detailNameText;
    /**
     * Scratch set used only to remove duplicates from selectAllLists when the service popup is
     * confirmed.
     */
    private Set<String> setList;
    private ImageView detailImage;
    private FlowTagLayout workFlow;
    LinearLayout ll_group;
    //服务类型展示列表
    private FlowTagLayout serviceFlow;

    /**
     * Interpreters shown in the top grid. getDetailOrderList replaces its contents, and the submit
     * path, the date picker and the back handling all read it. Submission accepts only one to
     * three entries.
     */
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList = new ArrayList<>();
    private OrdersAdapter mAdapter;
    /**
     * Start and end values have the form "date time", separated by one space, because costMoney
     * splits on that space. Before submit and at the end of costMoney they are read again from the
     * date TextViews, so the labels are what counts.
     */
    private String starttime = "";
    private String endtime = "";
    private Button online;
    private String city;
    private String nameString;
    private String phoneString;
    private String detailAddress;
    private GridView mGridView;
    private ImageView iv_endtime;
    private ImageView iv_starttime;
    private LinearLayout ll_leftriqi;
    private LinearLayout ll_rightriqi;
    /**
     * After the split, index 0 holds the date part passed to daysBetween and index 1 the "HH:mm"
     * part parsed into minutes.
     */
    private String[] sourceStrArray;
    private String[] sourceEndArray;
    private TextView tv_beginyearandmonth;
    private TextView tv_beginweek;
    private TextView tv_endyearandmonth;
    private TextView tv_endweek;
    private View mView;

    private TextView hintText;
    /**
     * Order total before any red packet. OnFinshCallBack resets it to zero and costMoney adds to
     * it once per interpreter. Its integer part is compared with 1000 to decide whether red
     * packets may be used.
     */
    private double totalMoney;
    private TextView priceText;
    private TextView submitText;
    public static final String USERNAME_KEY = "username";
    private static final String DEFAULT_USERNAME = "";
    private LinearLayout contectLayout;
    private RelativeLayout chooseAddressLayout;
    /**
     * The single category used for the price lookup in costMoney. The service popup sets it to the
     * last non-empty group in the order life, technical, business, so when several groups are
     * chosen the later one prices every interpreter.
     */
    private String categoryType;
    /**
     * Every chosen group name, in fixed group order. doSubmitData sends it joined by commas as the
     * "categoryType" parameter.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Per-day rate of the interpreter being priced. It stays 0 when the language, countryType or
     * categoryType has no entry in the costMoney table.
     */
    private int singlePrice;
    private String language = "";
    /**
     * Start and end, each converted by CommonUtil.datas and parsed as a long, then sent as the
     * JSON "datelist".
     */
    private Long[] timeLists;
    /**
     * Ids of the one to three interpreters in grid order, sent as a JSON array. For any other
     * count it keeps whatever value it held before.
     */
    private int userbaominglists[];
    /**
     * Last range returned by the date screen. It is handed back to that screen so it reopens on
     * the same range, and it stays null until a range has been picked.
     */
    private TimeBean timeBean;    //日期
    private ArrayList<String> selectTime = new ArrayList<>();
    private ArrayList<String> selectUserId = new ArrayList<>();
    private ArrayList<DetailDateInfo.DataBean.ResultBean> dateList = new ArrayList<>();
    private Boolean isStart = false;
    private ArrayList<DetailDateInfo.DataBean> allResultList = new ArrayList<>();
    /**
     * Inclusive count of calendar days, daysBetween + 1, so a start and end on the same date give
     * 1.
     */
    private int dayBetWeen;
    /**
     * Factor from the daily span in minutes: 240 or less gives 0.6, 241 to 540 gives 1, and more
     * than 540 gives 1.6.
     */
    private double dayDouble;
    /**
     * Start time converted to minutes since midnight, for example "09:30" becomes 570.
     */
    private int startMit;
    /**
     * End time in minutes since midnight. endMit - startMit gives the daily span that selects
     * dayDouble.
     */
    private int endMit;
    private int mitBetWeen;
    private TextView onlineBtn;
    /**
     * Text of the service-type label, captured each time the service popup opens.
     */
    private String serviceTypeString = "";
    /**
     * Top-level categories from getServiceTypeData. The four lists below are copied out of it by
     * fixed position.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean> categoryDataList = new ArrayList<>();
    /**
     * Names for the first popup grid (life group, selectList1), copied from the first category's
     * third subgroup.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList1 = new ArrayList<>();
    /**
     * Names for the third popup grid (business group, selectList3), copied from the first
     * category's first subgroup.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList2 = new ArrayList<>();
    /**
     * Names for the second popup grid (technical group, selectList2), copied from the first
     * category's second subgroup.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> workList = new ArrayList<>();
    /**
     * Entries from the second category's first subgroup. The popup uses them only to fill four
     * labels.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList3 = new ArrayList<>();
    private GridViewAdapter1 mAdapter1;
    private GridViewAdapter2 mAdapter2;
    private GridViewAdapter3 mAdapter3;
    private MyGridView mMyGridView1;
    private OrderServiceAdapter mServiceAdapter;
    /**
     * "china" or "foreign", taken from the city picker's "cityFlag". It selects the price column
     * in costMoney and the isDomestic value. It stays empty until a city is chosen, and while
     * empty every rate is 0.
     */
    private String countryType = "";
    private PopupWindow costPopwindow;
    private MyGridView mMyGridView2;
    private MyGridView mMyGridView3;
    private View view;
    private FlowTagLayout liftFlow;
    private FlowTagLayout shangwuFlow;
    /**
     * Id of the red packet currently applied, sent as "redpackId". An empty string means none is
     * applied.
     */
    private String redPacketId = "";
    private String redPacketBackupId = "";
    private TextView redPacketText;
    /**
     * Amount of the applied red packet, or of the largest one found. It is subtracted from the
     * displayed price only when a packet id is set and the total is at least 1000.
     */
    private int redMoney = 0;
    /**
     * Id of the largest red packet, set by getRedPacketData and getMaxId.
     */
    private String redMaxPacketId = "";
    /**
     * Red packets returned by getRedPacketData, scanned by getMaxId.
     */
    private ArrayList<RedPacketInfo.DataBean.ResultBean> allDataList;
    /**
     * While true, costMoney picks the largest packet through getMaxId once the total reaches 1000.
     * It becomes false when the red-packet screen returns with a total of 1000 or more, and from
     * then on the user's choice in redPacketId decides.
     */
    private Boolean isFirst = true;
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * False while an order request is in flight, so the confirm button in showprompt does not
     * start a second doSubmitData.
     */
    private boolean isSubmit = true;
    private String nodebook = "";
    /**
     * Names chosen in the first grid. Lists 1 to 3 survive popup reopenings because they are
     * fields handed to each newly built adapter.
     */
    private ArrayList<String> selectList1 = new ArrayList<>();
    private ArrayList<String> selectList2 = new ArrayList<>();
    private ArrayList<String> selectList3 = new ArrayList<>();
    /**
     * Every toggled name across all three groups, fed by the adapter callbacks. It can hold the
     * same name twice if two groups share it, and its size is the count shown in every grid.
     */
    private ArrayList<String> selectAllLists = new ArrayList<>();
    /**
     * Copy of selectAllLists without duplicates, built when the popup is confirmed. It is shown in
     * serviceFlow and sent as "serviceType".
     */
    private ArrayList<String> selectViewLists = new ArrayList<>();
    /**
     * Image URL from a 10010 result, sent as "categoryimage". It stays null unless that result has
     * arrived.
     */
    private String typeImageUrl;
    private PopupWindow selectPopwindow;
    private String userId;

    /**
     * 打开预约页面
     */
    public static void open(Context context, int tabId) {
        // Passes only an int "tabId" extra. initView reads only "beginTime" and "endTime", so a
        // screen opened this way starts with both date pickers empty.
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    /**
     * initView runs before the three requests because their callbacks use mAdapter,
     * mDataLoadingDialog and views created there. The requests run at the same time, so their
     * callbacks can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        // Registration lets onEvent receive "popWindowRefresh". onDestroy undoes it.
        EventBus.getDefault().register(this);
        mTextView.setText("预约");

        // Paired with TCAgent.onPageEnd under the same page name in onDestroy.
        TCAgent.onPageStart(this, "预约");
        initView();
        getDetailOrderList();
        getServiceTypeData();
        getRedPacketData();
    }

    /**
     * 请求获取数据
     */
    public void getDetailOrderList() {
        // When offline it only shows a dialog and sends no request, so the grid keeps its current
        // list.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title))
                    .show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("exec", "get");
        HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/execSelectUserList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is wrapped in runOnUiThread so it is shown on the main thread,
                // whichever thread delivers the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SweetAlertDialog(OrderActivity.this)
                                .setTitleText("提示")
                                .setContentText(getResources().getString(R.string.title_request_server_fail))
                                .show();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The call counts as a success only on HTTP 200 and when the body text contains
                // "200" anywhere, which is a substring test, not a parsed status. A missing or
                // empty result leaves the previous list and layout as they were.
                if (statusCode == 200) {
                    if (responseString != null && responseString.contains("200")) {
                        Gson gson = new Gson();
                        AddOrderListInfo mListInfo = gson.fromJson(responseString, AddOrderListInfo.class);
                        if (mListInfo != null && mListInfo.getData() != null && mListInfo.getData().getResult() != null && mListInfo.getData().getResult().size() > 0) {
                            // Clearing before copying makes a refresh triggered by onEvent replace
                            // the list instead of appending to it. The adapter receives the same
                            // list instance.
                            mDataList.clear();
                            for (int i = 0; i < mListInfo.getData().getResult().size(); i++) {
                                mDataList.add(mListInfo.getData().getResult().get(i));
                            }
                            mAdapter.setDataList(mDataList);
                            mAdapter.notifyDataSetInvalidated();
                            // The grid width depends on the item count, so the grid is laid out
                            // again after every replacement.
                            horizontal_layout();
                        }
                    }
                }

            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Reads the optional date extras and binds every widget. It must finish before any network
        // callback touches mAdapter, hintText or the dialogs.
        Intent intent = getIntent();
        allDataList = new ArrayList<>();
        starttime = intent.getStringExtra("beginTime");
        endtime = intent.getStringExtra("endTime");
        // One loading dialog shared by getServiceTypeData, getRedPacketData, the order submit and
        // the exit log.
        mDataLoadingDialog = new DataLoadingDialog(this);

        nodeBookEdit = (EditText) findViewById(R.id.notebook_text);
        mGridView = (GridView) findViewById(R.id.gridview);
        contectLayout = (LinearLayout) findViewById(R.id.order_contact_layout);
        submitText = (TextView) findViewById(R.id.submit_text);
        detailAddressText = (EditText) findViewById(R.id.detail_address);
        detailPhoneText = (EditText) findViewById(R.id.detail_phone);
        priceText = (TextView) findViewById(R.id.price_text);
        // The phone comes from the login info. Name and address come from the SharedPreferences
        // keys "contextPerson" and "contextAddress", which doSubmitData writes after a successful
        // order, so the form shows the last contact used.
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getPhonenumber())) {
            phoneString = LoginManager.getUserInfo().getPhonenumber();
            detailPhoneText.setText(phoneString);
        }
        detailNameText = (EditText) findViewById(R.id.detail_name);
        detailNameText.addTextChangedListener(new InputtextWatcher(detailNameText.getText().toString(), "16", detailNameText));
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("contextPerson", ""))) {
            detailNameText.setText(BaseApplication.getInstance().getSp().getString("contextPerson", ""));
        }
        detailAddressText.addTextChangedListener(new InputtextWatcher(detailAddressText.getText().toString(), "80", detailAddressText));

        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("contextAddress", ""))) {
            detailAddressText.setText(BaseApplication.getInstance().getSp().getString("contextAddress", ""));
        }
        //日期范围初始化
        chooseAddressLayout = (RelativeLayout) findViewById(R.id.choose_address_layout);
        chooseAddressText = (TextView) findViewById(R.id.choose_address_text);
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.choose_type_layout);
        serviceTypeText = (TextView) findViewById(R.id.choose_service_type);
        serviceTypeImg = (ImageView) findViewById(R.id.service_image);
        iv_starttime = (ImageView) findViewById(R.id.iv_starttime);
        iv_endtime = (ImageView) findViewById(R.id.iv_endtime);
        ll_leftriqi = (LinearLayout) findViewById(R.id.ll_leftriqi);
        ll_rightriqi = (LinearLayout) findViewById(R.id.ll_rightriqi);
        tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
        tv_beginweek = (TextView) findViewById(R.id.tv_beginweek);
        tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
        tv_endweek = (TextView) findViewById(R.id.tv_endweek);
        detailImage = (ImageView) findViewById(R.id.detail_image);
        detailImage.setOnClickListener(this);


        //判断日期是否为空
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
            iv_starttime.setVisibility(View.GONE);
            iv_endtime.setVisibility(View.GONE);
            ll_leftriqi.setVisibility(View.VISIBLE);
            ll_rightriqi.setVisibility(View.VISIBLE);
            tv_beginyearandmonth.setText(starttime);
            tv_beginweek.setText(DateUtil.getWeek(starttime).getChineseName());
            tv_endyearandmonth.setText(endtime);
            tv_endweek.setText(DateUtil.getWeek(endtime).getChineseName());
        }

        serviceTypeText = (TextView) findViewById(R.id.choose_service_type);
        serviceTypeText = (TextView) findViewById(R.id.choose_service_type);

        //光标定位
        detailAddressText.setSelection(detailAddressText.getText().length());
        detailPhoneText.setSelection(detailPhoneText.getText().length());
        detailNameText.setSelection(detailNameText.getText().length());

        //监听器
        contectLayout.setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(this);
        chooseTypeLayout.setOnClickListener(this);
        iv_starttime.setOnClickListener(this);
        iv_endtime.setOnClickListener(this);
        ll_leftriqi.setOnClickListener(this);
        ll_rightriqi.setOnClickListener(this);

        //    初始化预约人员列表数据列表
        mAdapter = new OrdersAdapter(this, mDataList);
        mAdapter.setOnNewOrderCallBack(this);
        mGridView.setAdapter(mAdapter);
        horizontal_layout();
        // Tapping an interpreter opens its detail screen and passes its userid as a string.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(OrderActivity.this, TranslatorPersonalDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", mDataList.get(i).getUserid() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RelativeLayout rl_redpackage = (RelativeLayout) findViewById(R.id.rl_redpackage);
        rl_redpackage.setOnClickListener(this);
        redPacketText = (TextView) findViewById(R.id.redpacket_text);

        // NoDoubleClickListener filters repeated taps. The handler reads every field, then checks
        // them in a fixed order, and the first failing rule shows a toast and stops. When all
        // pass, showprompt asks for confirmation.
        submitText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                nameString = detailNameText.getText().toString().trim();
                phoneString = detailPhoneText.getText().toString().trim();
                detailAddress = detailAddressText.getText().toString().trim();
                starttime = tv_beginyearandmonth.getText().toString().trim();
                endtime = tv_endyearandmonth.getText().toString().trim();
                city = chooseAddressText.getText().toString().trim();
                nodebook = nodeBookEdit.getText().toString().trim();
                // The limit of three matches doSubmitData, which builds ids only for one, two or
                // three interpreters.
                if (mDataList.size() > 3) {
                    ToastUtil.showShort("支持最多选择3名译员，请调整后再提交");
                    return;
                }
                if (mDataList.size() == 0) {
                    ToastUtil.showShort("请选择译员");
                    return;
                }

                // selectViewLists is filled only when the service popup is confirmed, so
                // selections that were toggled but not confirmed do not count here.
                if (selectViewLists == null || selectViewLists.size() == 0) {
                    ToastUtil.showShort("请选择服务类型");
                    return;
                }
                if (TextUtils.isEmpty(starttime)) {
                    ToastUtil.showShort("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endtime)) {
                    ToastUtil.showShort("请选择结束时间");
                    return;
                }
                // "请选择" is the placeholder text of chooseAddressText before any city has been
                // picked.
                if (city == null || "".equals(city) || "请选择".equals(city)) {
                    ToastUtil.showShort("请选择服务地点");
                    return;
                }
                if (TextUtils.isEmpty(nameString)) {
                    ToastUtil.showShort("请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneString)) {
                    ToastUtil.showShort("请输入联系人电话");
                    return;
                }
                // Rejects phone numbers that fail CommonUtil.isMobileNO, even when they are not
                // empty.
                if (!CommonUtil.isMobileNO(phoneString)) {
                    ToastUtil.showShort("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtil.showShort("请输入项目详细地址");
                    return;
                }
                // Network availability is checked last, after all local checks have passed.
                if (!BaseApplication.getInstance().isNetworkAvailable(OrderActivity.this)) {
                    new SweetAlertDialog(OrderActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.no_network_title))
                            .show();
                    return;
                }
                showprompt();

            }
        });
        // The tag list starts bound to selectAllLists. Confirming the popup switches it to
        // selectViewLists through setData.
        serviceFlow = (FlowTagLayout) findViewById(R.id.service_flow);
        mServiceAdapter = new OrderServiceAdapter(this, selectAllLists);
        serviceFlow.setTagCheckedMode(0);
        serviceFlow.setAdapter(mServiceAdapter);

        hintText = (TextView) findViewById(R.id.hint_text);
        // This button opens customer service through the "online" case in onClick.
        online = (Button) findViewById(R.id.online);
        online.setOnClickListener(this);


    }

    /**
     * 根据GridView中子元素宽度设置总宽度
     */
    public void horizontal_layout() {
        // 根据GridView中子元素宽度设置总宽度
        int size = mDataList.size();
        // 根据GridView中Cell的宽度设置总宽度
        DisplayMetrics dm = new DisplayMetrics();
        // Lays the grid out as one horizontal row: one column per item, each 110 dp wide, for a
        // total width of count × 110 dp converted to pixels by screen density. For example, 3
        // items at density 2 give a 660 px wide grid with 220 px columns.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (size * 110 * density);
        int itemWidth = (int) (110 * density);

        // The weight of 1 and these params assume the grid's parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1F);

        mGridView.setGravity(4);

        // 产生总宽度
        mGridView.setLayoutParams(params);
        // 设置列宽
        mGridView.setColumnWidth(itemWidth);
        // 设置水平方向间隔 0 表示相贴
        mGridView.setHorizontalSpacing(0);
        // 设置显示样式为不拉伸
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // 设置列数
        mGridView.setNumColumns(size);
    }

    /**
     * 控件点击事件实现
     */
    @Override
    public void onClick(View view) {
        // One dispatcher for the main layout's views and for online_btn inside the service popup.
        // Ids without a case do nothing.
        switch (view.getId()) {
            //选择时间
            case R.id.ll_leftriqi:
                // All four date controls behave the same way. With one to three interpreters they
                // open DateChooseActivity for request 10011, passing the list and any earlier
                // timeBean. With none, nothing happens, and with more than three a toast appears.
                if (mDataList != null && mDataList.size() > 3) {
                    ToastUtil.showShort("最多可以选择三名译员");
                    return;
                }
                if (mDataList != null && mDataList.size() > 0) {
                    Bundle mbundle = new Bundle();
                    Intent startintent = new Intent(this, DateChooseActivity.class);
                    startintent.putExtra("key", "order");
                    mbundle.putString("action", "order");
                    mbundle.putSerializable("selectUserList", mDataList);
                    if (timeBean != null) {
                        mbundle.putSerializable("timebean", timeBean);
                    }
                    startintent.putExtras(mbundle);
                    startActivityForResult(startintent, 10011);
                }

                break;
            // Same behavior as the left date label.
            case R.id.ll_rightriqi:
                if (mDataList != null && mDataList.size() > 3) {
                    ToastUtil.showShort("最多可以选择三名译员");
                    return;
                }
                if (mDataList != null && mDataList.size() > 0) {
                    Bundle mbundle = new Bundle();
                    Intent startintent = new Intent(this, DateChooseActivity.class);
                    startintent.putExtra("key", "order");
                    mbundle.putString("action", "order");
                    mbundle.putSerializable("selectUserList", mDataList);
                    if (timeBean != null) {
                        mbundle.putSerializable("timebean", timeBean);
                    }
                    startintent.putExtras(mbundle);
                    startActivityForResult(startintent, 10011);
                }
                break;

            //选择红包
            case R.id.rl_redpackage:
                // Flag 1 is sent only when the integer part of totalMoney is at least 1000,
                // together with the applied id and redMoney. For example, 999.6 truncates to 999
                // and sends flag 0 with an empty selection.
                Intent intent = new Intent(this, UseRedPacketActivity.class);
                int flag = 0;
                if ((int) totalMoney >= 1000) {
                    flag = 1;
                    intent.putExtra("selectId", redPacketId);
                    intent.putExtra("moneys", redMoney + "");
                } else {
                    intent.putExtra("selectId", "");
                }
                intent.putExtra("flag", flag);    //flag标识总额是否大于1000，大于1000可以使用红包
                startActivityForResult(intent, 10019);
                break;

            //在线客服
            case R.id.online_btn:
                // Customer service uses the stored username as user id and as both data values. An
                // empty name becomes a null userId.
                String phone = getUserName();
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = TextUtils.isEmpty(phone) ? null : phone;
                userInfo.authToken = "auth-token-from-user-server";
                userInfo.data = "[{'key':'real_name', 'value':'" + phone + "'}," +
                        "{'key':'mobile_phone', 'value':'" + phone + "'}]";
                Unicorn.setUserInfo(userInfo);
                Unicorn.openServiceActivity(this, "在线客服", new ConsultSource(null, null, null));
                break;

            //开始日期与结束日期
            case R.id.iv_starttime:
                // Same as the left date label.
                if (mDataList != null && mDataList.size() > 3) {
                    ToastUtil.showShort("最多可以选择三名译员");
                    return;
                }
                if (mDataList != null && mDataList.size() > 0) {
                    Bundle mbundle = new Bundle();
                    Intent startintent = new Intent(this, DateChooseActivity.class);
                    startintent.putExtra("key", "order");
                    mbundle.putString("action", "order");
                    mbundle.putSerializable("selectUserList", mDataList);
                    if (timeBean != null) {
                        mbundle.putSerializable("timebean", timeBean);
                    }
                    startintent.putExtras(mbundle);
                    startActivityForResult(startintent, 10011);
                }
                break;
            // Same as the left date label.
            case R.id.iv_endtime:
                if (mDataList != null && mDataList.size() > 3) {
                    ToastUtil.showShort("最多可以选择三名译员");
                    return;
                }
                if (mDataList != null && mDataList.size() > 0) {
                    Bundle mbundle = new Bundle();
                    Intent startintent = new Intent(this, DateChooseActivity.class);
                    startintent.putExtra("key", "order");
                    mbundle.putString("action", "order");
                    mbundle.putSerializable("selectUserList", mDataList);
                    if (timeBean != null) {
                        mbundle.putSerializable("timebean", timeBean);
                    }
                    startintent.putExtras(mbundle);
                    startActivityForResult(startintent, 10011);
                }
                break;

            //费用说明
            case R.id.detail_image:
                // Opens the cost explanation popup.
                showTipWindow();
                break;

            //服务说明
            case R.id.choose_type_layout:
                // Captures the current label text before the service popup rebuilds its grids.
                serviceTypeString = serviceTypeText.getText().toString().trim();
                showSelectPopWindow();
                break;

            //选择城市
            case R.id.choose_address_layout:
                // The result arrives as request 10012. onActivityResult sets city and countryType
                // from it and recomputes the price.
                Intent intentAddress = new Intent(this, SelectCityBigActiviy.class);
                startActivityForResult(intentAddress, 10012);
                break;

            //在线客服
            case R.id.online:
                // Same customer-service launch as online_btn, for the button in the main layout.
                String phones = getUserName();
                YSFUserInfo userInfos = new YSFUserInfo();
                userInfos.userId = TextUtils.isEmpty(phones) ? null : phones;
                userInfos.authToken = "auth-token-from-user-server";
                userInfos.data = "[{'key':'real_name', 'value':'" + phones + "'}," +
                        "{'key':'mobile_phone', 'value':'" + phones + "'}]";
                Unicorn.setUserInfo(userInfos);
                Unicorn.openServiceActivity(this, "在线客服", new ConsultSource(null, null, null));
                break;

            case R.id.order_contact_layout:
                // The call starts only when CALL_PHONE is already granted. No permission request
                // is made, so without the permission the tap does nothing.
                Intent intentPhoneHome = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                int checkSelfPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhoneHome);
                }
                break;

        }
    }

    /**
     * 费用说明弹框
     */
    private void showTipWindow() {
        // Dims the screen to 0.5. The touch interceptor dismisses on any touch and returns false,
        // so the touch is still delivered. onDismiss restores alpha 1.
        backgroundAlpha(0.5f);
        mView = View.inflate(this, R.layout.layout_cost_tips, null);
        costPopwindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        costPopwindow.setTouchable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        costPopwindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
        costPopwindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                costPopwindow.dismiss();
                return false;
            }
        });
        costPopwindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        costPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        costPopwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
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
     * 提交内部存储数据
     */
    private void doSubmitSelData() {
        // params is the request itself (type "3" plus "resultTxt"). param only collects form
        // values to build the log text. The loading dialog cannot be cancelled until a response
        // comes back.
        RequestParams params = new RequestParams();
        RequestParams param = new RequestParams();
        params.put("type", "3");
        mDataLoadingDialog.show();
        mDataLoadingDialog.setCancelable(false);
        mDataLoadingDialog.setCanceledOnTouchOutside(false);
        language = "";
        // Duplicate languages collapse in the HashSet and are joined with "#", and the trailing
        // "#" is cut off. For languages A, B, A the set is {A, B}, giving "A#B" or "B#A", because
        // HashSet order is not grid order. One interpreter uses its language as is.
        if (mDataList.size() == 3) {
            userbaominglists = new int[]{mDataList.get(0).getUserid(), mDataList.get(1).getUserid(), mDataList.get(2).getUserid()};
            Set<String> set = new HashSet<>();
            set.add(mDataList.get(0).getLanguage());
            set.add(mDataList.get(1).getLanguage());
            set.add(mDataList.get(2).getLanguage());
            if (set.size() > 0) {
                for (String ss : set) {
                    language = language + ss + "#";
                }
                language = language.substring(0, language.length() - 1);
            }

        } else if (mDataList.size() == 2) {
            userbaominglists = new int[]{mDataList.get(0).getUserid(), mDataList.get(1).getUserid()};
            Set<String> sets = new HashSet<>();
            sets.add(mDataList.get(0).getLanguage());
            sets.add(mDataList.get(1).getLanguage());
            if (sets.size() > 0) {
                for (String lan : sets) {
                    language = language + lan + "#";
                }
                language = language.substring(0, language.length() - 1);
            }
        } else if (mDataList.size() == 1) {
            userbaominglists = new int[]{mDataList.get(0).getUserid()};
            language = mDataList.get(0).getLanguage();
        }

        if (countryType.equals("china")) {
        }
        /**
         * 记录用户操作日志并保存到服务器
         */
        param.put("预约译员", new Gson().toJson(userbaominglists));
        // Uses the list's toString without the brackets: [a, b] becomes "a, b".
        if (selectViewLists != null && selectViewLists.size() > 0) {
            param.put("服务类型", selectViewLists.toString().substring(1, selectViewLists.toString().length() - 1));
        }
        // The city is left out while it is still the placeholder.
        if (!"请选择".equals(city)) {
            param.put("服务城市", city);
        }
        if (!TextUtils.isEmpty(nameString)) {
            param.put("项目联系人", nameString);
        }
        param.put("联系人电话", phoneString);
        param.put("语种", language);
        param.put("项目详细地址", detailAddress);
        // Turns "k=v&k2=v2" into k:"v",k2:"v2". For example, "a=1&b=2" becomes "a:1,b:2", then
        // 'a:"1,b:"2', then 'a:"1",b:"2', and the appended quote gives 'a:"1",b:"2"'.
        String str = param.toString().replace("=", ":").replace("&", ",");
        str = str.replace(":", ":\"");
        str = str.replace(",", "\",");
        str = str + "\"";
        params.put("resultTxt", str);
        // Both outcomes dismiss the dialog and close the screen, so closing does not depend on the
        // log being saved.
        HttpUtil.post("https://api.example/R2houtai/sysLog/addSysLog", params, new TextHttpResponseHandler() {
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
     * Clears isSubmit first. Both callbacks set it back, so showprompt ignores confirmations until
     * this request ends.
     */
    private void doSubmitData() {
        isSubmit = false;
        RequestParams params = new RequestParams();
        language = "";
        // Builds the ids and the "#"-joined distinct languages the same way doSubmitSelData does.
        if (mDataList.size() == 3) {
            userbaominglists = new int[]{mDataList.get(0).getUserid(), mDataList.get(1).getUserid(), mDataList.get(2).getUserid()};
            Set<String> set = new HashSet<>();
            set.add(mDataList.get(0).getLanguage());
            set.add(mDataList.get(1).getLanguage());
            set.add(mDataList.get(2).getLanguage());
            if (set.size() > 0) {
                for (String ss : set) {
                    language = language + ss + "#";
                }
                language = language.substring(0, language.length() - 1);
            }

        } else if (mDataList.size() == 2) {
            userbaominglists = new int[]{mDataList.get(0).getUserid(), mDataList.get(1).getUserid()};
            Set<String> sets = new HashSet<>();
            sets.add(mDataList.get(0).getLanguage());
            sets.add(mDataList.get(1).getLanguage());
            if (sets.size() > 0) {
                for (String lan : sets) {
                    language = language + lan + "#";
                }
                language = language.substring(0, language.length() - 1);
            }
        } else if (mDataList.size() == 1) {
            userbaominglists = new int[]{mDataList.get(0).getUserid()};
            language = mDataList.get(0).getLanguage();
        }

        // isDomestic is "1" only when countryType equals "china". "foreign" or an empty value
        // gives "0".
        String isDomestic = "";
        if (countryType.equals("china")) {
            isDomestic = "1";
        } else {
            isDomestic = "0";
        }

        // CommonUtil.datas turns each date label into text that Long.parseLong must accept. A
        // non-numeric result throws here, before the loading dialog is shown.
        timeLists = new Long[]{Long.parseLong(CommonUtil.datas(starttime)), Long.parseLong(CommonUtil.datas(endtime))};
        mDataLoadingDialog.show();
        mDataLoadingDialog.setCanceledOnTouchOutside(false);
        mDataLoadingDialog.setCancelable(false);

        params.put("userbaominglist", new Gson().toJson(userbaominglists));
        params.put("datelist", new Gson().toJson(timeLists));
        // Strips the brackets and every space, so [A, B] becomes "A,B". Spaces inside names are
        // removed as well.
        params.put("serviceType", selectViewLists.toString().substring(1, selectViewLists.toString().length() - 1).trim().replace(" ", ""));
        // The "categoryType" parameter is the joined categoryList, not the categoryType field used
        // for pricing.
        params.put("categoryType", categoryList.toString().substring(1, categoryList.toString().length() - 1).trim().replace(" ", ""));
        params.put("meetingcity", city);
        if (!TextUtils.isEmpty(nodebook)) {
            params.put("nodebook", nodebook);
        }
        params.put("meetinguser", nameString);
        params.put("meetinguserphone", phoneString);
        params.put("meetingaddress", detailAddress);
        params.put("language", language);
        params.put("isDomestic", isDomestic);
        params.put("categoryimage", typeImageUrl);
        // Sent as an empty string when no red packet is applied.
        params.put("redpackId", redPacketId);
        LogUtil.v("sp========", params.toString());
        HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/saveDorrariaCompanion", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure it shows a dialog, hides the loading dialog and allows submitting
                // again, leaving the form as it was.
                new SweetAlertDialog(OrderActivity.this)
                        .setTitleText("提示")
                        .setContentText(getResources().getString(R.string.title_request_server_fail))
                        .show();
                mDataLoadingDialog.dismiss();
                isSubmit = true;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Re-enables submitting before the body is examined, so every response branch
                // leaves the button usable.
                isSubmit = true;
                mDataLoadingDialog.dismiss();
                if (statusCode == 200) {
                    // The body is tested for "200", "301", "801" and "802" in that order, and the
                    // first match wins. Any other body only dismisses the dialog.
                    if (responseString != null && responseString.contains("200")) {
                        Gson gson = new Gson();
                        OrderSubmitInfo orderSubmitInfo = gson.fromJson(responseString, OrderSubmitInfo.class);
                        // Saves name and address for prefilling next time, posts "isSuccess" to
                        // EventBus subscribers, opens the success screen with the returned id and
                        // payflag, and closes this screen.
                        BaseApplication.getInstance().getSp().edit().putString("contextPerson", nameString).commit();
                        BaseApplication.getInstance().getSp().edit().putString("contextAddress", detailAddress).commit();
                        EventBus.getDefault().post(new CommonEvent("isSuccess"));
                        String id = orderSubmitInfo.getData().getResult().getId();
                        String payFlag = orderSubmitInfo.getData().getResult().getPayflag();
                        OrderSuccessActivity.open(OrderActivity.this, "0", id, payFlag);
                        mDataLoadingDialog.dismiss();
                        finish();
                    } else if (responseString != null && responseString.contains("301")) {
                        ToastUtil.showShort("该时间范围内已有其他日程");
                        mDataLoadingDialog.dismiss();
                    } else if (responseString != null && responseString.contains("801")) {
                        // For 801 and 802 the confirm button clears the stored token, sets
                        // "isFirstLogin" false, finishes the main activity and opens login with
                        // CLEAR_TOP. 801 also logs out the Tencent session.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(OrderActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("提示");
                        sweetAlertDialog.setContentText(getResources().getString(R.string.token_lose));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                Tencent.createInstance("YOUR_QQ_APP_ID", OrderActivity.this).logout(OrderActivity.this);
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(OrderActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();
                    } else if (responseString != null && responseString.contains("802")) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(OrderActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("提示");
                        sweetAlertDialog.setContentText(getResources().getString(R.string.token_loses));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(OrderActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();
                    }

                }
            }
        });
    }

    /**
     * Activity返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A null data Intent leaves everything unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Updates the label and its colour, loads the image with Glide, and maps "type" "1" to
            // "生活陪同" and any other value to "商务陪同".
            case 10010:    //服务类型请求
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
                        serviceTypeText.setText(data.getStringExtra("result"));
                        serviceTypeText.setTextColor(getResources().getColor(R.color.common_FF8E8E));
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("imageUrl"))) {
                        typeImageUrl = data.getStringExtra("imageUrl");
                        Glide.with(this).load(data.getStringExtra("imageUrl")).into(serviceTypeImg);
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("type"))) {
                        if ("1".equals(data.getStringExtra("type"))) {
                            categoryType = "生活陪同";
                        } else {
                            categoryType = "商务陪同";
                        }
                    }
                }
                break;
            // city and countryType change only when "city" is not empty. The price is recomputed
            // either way because countryType selects the rates.
            case 10012: //地址请求
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                        city = data.getStringExtra("city");
                        countryType = data.getStringExtra("cityFlag");
                        chooseAddressText.setText(city);
                        chooseAddressText.setTextColor(getResources().getColor(R.color.common_333333));
                    }
                    OnFinshCallBack(mAdapter.getMListData(), "");
                }
                break;
            // Reads "beginTime" and "endtime" (lowercase t). It rebuilds timeBean from the day,
            // month and year of both so the date screen can reopen on this range, then recomputes
            // the price.
            case 10011: //时间请求
                if (data != null) {
                    starttime = data.getStringExtra("beginTime");
                    endtime = data.getStringExtra("endtime");
                    iv_starttime.setVisibility(View.GONE);
                    iv_endtime.setVisibility(View.GONE);
                    ll_leftriqi.setVisibility(View.VISIBLE);
                    ll_rightriqi.setVisibility(View.VISIBLE);
                    tv_beginyearandmonth.setText(starttime);
                    tv_beginweek.setText(DateUtil.getWeek(starttime).getChineseName());
                    tv_endyearandmonth.setText(endtime);
                    tv_endweek.setText(DateUtil.getWeek(endtime).getChineseName());
                    timeBean = new TimeBean(DateUtil.getDay(starttime), DateUtil.getMonth(starttime), DateUtil.getYear(starttime), DateUtil.getDay(endtime),
                            DateUtil.getMonth(endtime), DateUtil.getYear(endtime), starttime, endtime);
                    OnFinshCallBack(mAdapter.getMListData(), "");

                }
                break;

            // A non-empty "money" is shown as "-￥money" and subtracted from the truncated total.
            // For example, total 3000.0 with money "200" shows ￥ plus formatMoney("2800"). An
            // empty "money" clears the packet and shows the full total.
            case 10019: //红包请求
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("money"))) {
                        redPacketText.setText("-￥" + data.getStringExtra("money"));
                        redMoney = Integer.parseInt(data.getStringExtra("money"));
                        priceText.setText("￥" + CommonUtil.formatMoney((int) totalMoney - Integer.parseInt(data.getStringExtra("money")) + ""));
                    } else {
                        redPacketText.setText("");
                        redMoney = 0;
                        priceText.setText("￥" + CommonUtil.formatMoney((int) totalMoney + ""));
                    }

                    if (!TextUtils.isEmpty(data.getStringExtra("id"))) {
                        redPacketId = data.getStringExtra("id");
                        redPacketBackupId = redPacketId;
                    } else {
                        redPacketId = "";
                    }
                    // Once the total is at least 1000, the user's pick is kept, and later
                    // recomputations stop switching to the largest packet.
                    if (totalMoney >= 1000) {
                        isFirst = false;
                    }
                }
                break;
        }

    }


    /**
     * Exit confirmation. "Yes" copies the form into the fields, logs it through doSubmitSelData
     * and closes the screen without waiting for the log response. "No" only closes the popup.
     */
    private void showDialog() {
        view = View.inflate(this, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameString = detailNameText.getText().toString().trim();
                phoneString = detailPhoneText.getText().toString().trim();
                detailAddress = detailAddressText.getText().toString().trim();
                starttime = tv_beginyearandmonth.getText().toString().trim();
                endtime = tv_endyearandmonth.getText().toString().trim();
                city = chooseAddressText.getText().toString().trim();
                /**
                 * 记录用户操作日志并保存到服务器
                 */
                doSubmitSelData();
                popupWindow.dismiss();
                finish();
            }
        });
        notn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 弹框
     */
    private void showSelectPopWindow() {
        // Rebuilt on every opening. The selection lists are fields passed to the new adapters, so
        // earlier choices show again.
        view = View.inflate(this, R.layout.layout_select_service, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchable(false);
        backgroundAlpha(this, 0.5f);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(OrderActivity.this, 1f);
            }
        });
        // Closing, or tapping pop_layout, dismisses without confirming. Toggles already made stay
        // in the selection lists, but categoryList and selectViewLists are not rebuilt.
        view.findViewById(R.id.select_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                backgroundAlpha(OrderActivity.this, 1f);
            }
        });

        view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                backgroundAlpha(OrderActivity.this, 1f);
            }
        });

        // Dials only when CALL_PHONE is already granted, the same as the main contact row.
        view.findViewById(R.id.contact_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                int checkSelfPermission = ActivityCompat.checkSelfPermission(OrderActivity.this, Manifest.permission.CALL_PHONE);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhone);
                }
            }
        });

        // Same permission-gated call as contact_layout.
        view.findViewById(R.id.changqi_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                int checkSelfPermission = ActivityCompat.checkSelfPermission(OrderActivity.this, Manifest.permission.CALL_PHONE);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhone);
                }
            }
        });

        liftFlow = (FlowTagLayout) view.findViewById(R.id.life_flow_layout);
        workFlow = (FlowTagLayout) view.findViewById(R.id.work_flow_layout);
        shangwuFlow = (FlowTagLayout) view.findViewById(R.id.shangwu_flow_layout);

        mMyGridView1 = (MyGridView) view.findViewById(R.id.gridview1);
        mMyGridView2 = (MyGridView) view.findViewById(R.id.gridview2);
        mMyGridView3 = (MyGridView) view.findViewById(R.id.gridview3);

        final ArrayList<String> stringList1 = new ArrayList<>();
        final ArrayList<String> stringList2 = new ArrayList<>();
        final ArrayList<String> stringList3 = new ArrayList<>();
        final ArrayList<String> stringList;

        stringList = new ArrayList<>();
        TextView jishuText = (TextView) view.findViewById(R.id.jishu_text);
        TextView xingzText = (TextView) view.findViewById(R.id.xingz_text);
        TextView zhuli_text = (TextView) view.findViewById(R.id.zhuli_text);
        TextView xietong_text = (TextView) view.findViewById(R.id.xietong_text);

        // online_btn has a case in onClick, which opens customer service.
        onlineBtn = (TextView) view.findViewById(R.id.online_btn);
        onlineBtn.setOnClickListener(this);

        // The four labels are filled only when there are more than three entries. Indices 0, 2, 1
        // and 3 go to jishu, xingz, zhuli and xietong.
        if (dataList3 != null && dataList3.size() > 3) {
            jishuText.setText(dataList3.get(0).getName());
            xingzText.setText(dataList3.get(2).getName());
            zhuli_text.setText(dataList3.get(1).getName());
            xietong_text.setText(dataList3.get(3).getName());
        }
        // The second grid gets workList names and the third gets dataList2 names, matching
        // selectList2 (technical) and selectList3 (business).
        for (int i = 0; i < dataList1.size(); i++) {
            stringList1.add(dataList1.get(i).getName());
        }
        for (int i = 0; i < dataList2.size(); i++) {
            stringList3.add(dataList2.get(i).getName());
        }
        for (int i = 0; i < workList.size(); i++) {
            stringList2.add(workList.get(i).getName());
        }

        // Each adapter shares selectAllLists and its own group list. Toggles come back through
        // OnOrderCallBack, OnOrder2CallBack and OnOrder3CallBack.
        mAdapter1 = new GridViewAdapter1(this, stringList1, selectList1, selectAllLists);
        mMyGridView1.setAdapter(mAdapter1);
        mAdapter1.setOrderOnClickListener(this);
        mAdapter1.notifyDataSetChanged();


        mAdapter2 = new GridViewAdapter2(this, stringList2, selectList2, selectAllLists);
        mMyGridView2.setAdapter(mAdapter2);
        mAdapter2.setOrder2OnClickListener(this);
        mAdapter2.notifyDataSetChanged();
        mAdapter3 = new GridViewAdapter3(this, stringList3, selectList3, selectAllLists);
        mMyGridView3.setAdapter(mAdapter3);
        mAdapter3.setOrder3OnClickListener(this);
        mAdapter3.notifyDataSetChanged();

        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() { //完成按钮
            @Override
            public void onClick(View view) {
                // Confirming requires at least one selection in some group. categoryList is then
                // rebuilt in fixed order, and categoryType is overwritten by each non-empty group,
                // so life plus business gives [生活陪同, 商务陪同] and prices everything as 商务陪同.
                if (selectList1.size() == 0 && selectList2.size() == 0 && selectList3.size() == 0) {
                    ToastUtils.show(OrderActivity.this, "请选择服务类型");
                    return;
                } else {
                    categoryList.clear();
                }
                if (selectList1 != null && selectList1.size() > 0) {
                    categoryType = "生活陪同";
                    categoryList.add("生活陪同");
                }
                if (selectList2 != null && selectList2.size() > 0) {
                    categoryType = "技术陪同";
                    categoryList.add("技术陪同");
                }
                if (selectList3 != null && selectList3.size() > 0) {
                    categoryType = "商务陪同";
                    categoryList.add("商务陪同");
                }
                popupWindow.dismiss();
                backgroundAlpha(OrderActivity.this, 1f);
                // Recomputes the price with the new categoryType. costMoney's completeness check
                // reads selectAllLists, so refreshing selectViewLists afterwards does not affect
                // it.
                OnFinshCallBack(mAdapter.getMListData(), "");
                if (selectAllLists != null && selectAllLists.size() > 0) {
                    hintText.setVisibility(View.GONE);
                    serviceFlow.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    serviceFlow.setVisibility(View.GONE);
                }
                if (selectAllLists != null && selectAllLists.size() > 0) {
                    // Removes duplicate names, so a name chosen in two groups appears once. The
                    // HashSet does not keep grid order.
                    setList = new HashSet<>();
                    for (int h = 0; h < selectAllLists.size(); h++) {
                        setList.add(selectAllLists.get(h));
                    }
                    selectViewLists.clear();
                    for (int m = 0; m < setList.toArray().length; m++) {
                        selectViewLists.add((String) setList.toArray()[m]);
                    }
                }

                // Switches the tag list to the de-duplicated copy.
                mServiceAdapter.setData(selectViewLists);
                mServiceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void doReload() {

    }

    /**
     * Same rule as the back key: ask first when interpreters are listed, otherwise close.
     */
    @Override
    public void finish(View view) {
        if (mDataList != null && mDataList.size() > 0) {
            showDialog();
        } else {
            finish();
        }
    }

    /**
     * Undoes the EventBus registration, hides the loading dialog, ends the page tracking and
     * clears city and selectAllLists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDataLoadingDialog.dismiss();
        TCAgent.onPageEnd(this, "预约");
        city = "";
        selectAllLists.clear();
    }

    /**
     * Empty TextWatcher callbacks. The input fields use InputtextWatcher instances instead.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * EventBus delivers here by method name. Only "popWindowRefresh" triggers a refetch, and other
     * messages, including the "isSuccess" this class posts itself, are ignored.
     */
    public void onEvent(CommonEvent commonEvent) {
        if ("popWindowRefresh".equals(commonEvent.getMsg())) {
            getDetailOrderList();
        }
    }

    /**
     * Only the first back press consumes the key, since held keys have a repeat count above 0. It
     * shows the exit dialog when interpreters are listed and finishes otherwise. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mDataList != null && mDataList.size() > 0) {
                showDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取服务类型
     */
    private void getServiceTypeData() {
        // The loading dialog is shown before the network check. Offline, the dialog is hidden at
        // once and the notice appears after 500 ms through a Handler.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SweetAlertDialog(OrderActivity.this)
                            .setTitleText("提示")
                            .setContentText(getResources().getString(R.string.no_network_title))
                            .show();

                }
            }, 500);
            mDataLoadingDialog.dismiss();
            return;
        } else {
            RequestParams params = new RequestParams();
            HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/getCategoryInfo", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SweetAlertDialog(OrderActivity.this)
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
                    // On success the result must hold at least two categories, and the first must
                    // have at least three subgroups. Fewer entries make the fixed get() calls
                    // throw. The four lists are cleared and refilled in place, so the popup's next
                    // opening sees the new data.
                    if (statusCode == 200 && responseString.contains("200")) {
                        LogUtil.v("-------ssss", responseString);
                        categoryDataList.clear();
                        Gson gson = new Gson();
                        CategoryDetailInfo mCategoryDetailInfo = gson.fromJson(responseString, CategoryDetailInfo.class);
                        if (mCategoryDetailInfo.getData().getResult().size() > 0) {
                            for (int i = 0; i < mCategoryDetailInfo.getData().getResult().size(); i++) {
                                categoryDataList.add(mCategoryDetailInfo.getData().getResult().get(i));
                            }
                            dataList1.clear();
                            for (int i = 0; i < categoryDataList.get(0).getSecondgroup().get(2).getData().size(); i++) {
                                dataList1.add(categoryDataList.get(0).getSecondgroup().get(2).getData().get(i));
                            }
                            dataList2.clear();
                            for (int i = 0; i < categoryDataList.get(0).getSecondgroup().get(0).getData().size(); i++) {
                                dataList2.add(categoryDataList.get(0).getSecondgroup().get(0).getData().get(i));
                            }
                            workList.clear();
                            for (int i = 0; i < categoryDataList.get(0).getSecondgroup().get(1).getData().size(); i++) {
                                workList.add(categoryDataList.get(0).getSecondgroup().get(1).getData().get(i));
                            }
                            dataList3.clear();
                            for (int i = 0; i < categoryDataList.get(1).getSecondgroup().get(0).getData().size(); i++) {
                                dataList3.add(categoryDataList.get(1).getSecondgroup().get(0).getData().get(i));
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * 设置屏幕背景透明效果
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the window alpha and adds FLAG_DIM_BEHIND. 0.5 dims the screen and 1 restores it,
        // while the flag stays set.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * 费用计算
     *
     * @param languageString
     * @param people
     */
    public void costMoney(String languageString, String people) {
        // Looks up a per-day rate by language, countryType and categoryType. Life, technical and
        // business escort rates for foreign cities are 1100, 1700 and 2200 for English,
        // Vietnamese, Japanese and Korean, and 900, 1500 and 2000 in china. Any missing key leaves
        // 0.
        singlePrice = 0;
        if (!TextUtils.isEmpty(languageString)) {
            switch (languageString) {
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
                    } else if ("china".equals(countryType)) {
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
                    } else if ("china".equals(countryType)) {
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
                    } else if ("china".equals(countryType)) {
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
                    } else if ("china".equals(countryType)) {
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
                // A default placed in the middle of the switch still applies only to unmatched
                // labels, so the cases below it keep working.
                default:
                    break;
                // Russian rates are higher: 1500, 2100 and 2500 for foreign cities and 1200, 1800
                // and 2200 in china.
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
                    } else if ("china".equals(countryType)) {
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
                // French rates are 2000, 2500 and 3300 for foreign cities and 1500, 2000 and 2800
                // in china.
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
                    } else if ("china".equals(countryType)) {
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
                // Spanish rates are 1800, 2300 and 3100 for foreign cities and match French in
                // china.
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
                    } else if ("china".equals(countryType)) {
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
                // Portuguese, German and Italian share the rates 2000, 3000 and 3500 for foreign
                // cities and 1500, 2500 and 3000 in china.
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
                    } else if ("china".equals(countryType)) {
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
                    } else if ("china".equals(countryType)) {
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
                    } else if ("china".equals(countryType)) {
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
            }
        }
        // Runs only when both times are set. Otherwise dayBetWeen and dayDouble keep their
        // previous values, which are 0 before the first calculation.
        if (!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)) {
            sourceStrArray = starttime.split(" ");
            sourceEndArray = endtime.split(" ");
            // If parsing throws, dayBetWeen keeps its previous value.
            try {
                dayBetWeen = CommonUtil.daysBetween(sourceStrArray[0], sourceEndArray[0]) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Strips leading zeros by hand before Integer.valueOf, which gives hours × 60 +
            // minutes. For example, "00:00" gives 0, "08:05" gives 480 + 5 = 485 and "13:40" gives
            // 820.
            String[] mitStrArray = sourceStrArray[1].split(":");
            String[] mitEndArray = sourceEndArray[1].split(":");
            if (mitStrArray[0].equals("00")) {
                if ("00".equals(mitStrArray[1])) {
                    startMit = 0;
                } else if (mitStrArray[1].substring(0, 1).equals("0")) {
                    startMit = Integer.valueOf(mitStrArray[1].substring(1, 2));
                } else {
                    startMit = Integer.valueOf(mitStrArray[1]);
                }
            } else {
                if (mitStrArray[0].substring(0, 1).equals("0")) {
                    if ("00".equals(mitStrArray[1])) {
                        startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60;
                    } else if (mitStrArray[1].substring(0, 1).equals("0")) {
                        startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitStrArray[1].substring(1, 2));
                    } else {
                        startMit = Integer.valueOf(mitStrArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitStrArray[1]);
                    }

                } else {
                    if ("00".equals(mitStrArray[1])) {
                        startMit = Integer.valueOf(mitStrArray[0]) * 60;
                    } else if (mitStrArray[1].substring(0, 1).equals("0")) {
                        startMit = Integer.valueOf(mitStrArray[0]) * 60 + Integer.valueOf(mitStrArray[1].substring(1, 2));
                    } else {
                        startMit = Integer.valueOf(mitStrArray[0]) * 60 + Integer.valueOf(mitStrArray[1]);
                    }
                }
            }

            // Same conversion for the end time, for example "18:00" gives 1080.
            if (mitEndArray[0].equals("00")) {
                if ("00".equals(mitEndArray[1])) {
                    endMit = 0;
                } else if (mitEndArray[1].substring(0, 1).equals("0")) {
                    endMit = Integer.valueOf(mitEndArray[1].substring(1, 2));
                } else {
                    endMit = Integer.valueOf(mitEndArray[1]);
                }
            } else {
                if (mitEndArray[0].substring(0, 1).equals("0")) {
                    if ("00".equals(mitEndArray[1])) {
                        endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60;
                    } else if (mitEndArray[1].substring(0, 1).equals("0")) {
                        endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitEndArray[1].substring(1, 2));
                    } else {
                        endMit = Integer.valueOf(mitEndArray[0].substring(1, 2)) * 60 + Integer.valueOf(mitEndArray[1]);
                    }

                } else {
                    if ("00".equals(mitEndArray[1])) {
                        endMit = Integer.valueOf(mitEndArray[0]) * 60;
                    } else if (mitEndArray[1].substring(0, 1).equals("0")) {
                        endMit = Integer.valueOf(mitEndArray[0]) * 60 + Integer.valueOf(mitEndArray[1].substring(1, 2));
                    } else {
                        endMit = Integer.valueOf(mitEndArray[0]) * 60 + Integer.valueOf(mitEndArray[1]);
                    }
                }
            }
            // The span is per day and is the same for every day. 09:30 to 18:00 is 510 and gives
            // 1, 09:00 to 13:00 is 240 and gives 0.6, and 08:00 to 18:00 is 600 and gives 1.6. An
            // end earlier than the start gives a negative span and 0.6.
            mitBetWeen = endMit - startMit;
            if (mitBetWeen >= 240) {
                if (mitBetWeen == 240) {
                    dayDouble = 0.6;
                } else if (mitBetWeen > 540) {
                    dayDouble = 1.6;
                } else {
                    dayDouble = 1;
                }
            } else {
                dayDouble = 0.6;
            }

        }

        // Reads the labels again, so later checks and the submit path use what is displayed.
        starttime = tv_beginyearandmonth.getText().toString().trim();
        endtime = tv_endyearandmonth.getText().toString().trim();
        city = chooseAddressText.getText().toString().trim();
        // Adds to the total instead of replacing it. For example, 英语 in china as 技术陪同 over two
        // calendar days from 09:30 to 18:00 adds 1500 × 2 × 1 = 3000.
        totalMoney = totalMoney + singlePrice * dayBetWeen * dayDouble;
        // While isFirst is true, getMaxId runs only once the total reaches 1000, thanks to &&, and
        // as a side effect it applies the largest packet. If no packet applies, the current one is
        // cleared only when service types, both times and a real city are all set, so an
        // incomplete form keeps its packet text.
        if (totalMoney >= 1000 && !(isFirst ? getMaxId() : redPacketId).equals("")) {
            redPacketText.setText("-￥" + redMoney);
        } else {
            boolean flag = true;
            if (selectAllLists == null || selectAllLists.size() == 0) {
                flag = false;
            }
            if (TextUtils.isEmpty(starttime)) {
                flag = false;
            }
            if (TextUtils.isEmpty(endtime)) {
                flag = false;
            }
            if (city == null || "".equals(city) || "请选择".equals(city)) {
                flag = false;
            }

            if (flag) {
                redPacketText.setText("");
                redPacketId = "";
            }
        }
    }

    @Override
    public void OnFinshCallBack(ArrayList<AddOrderListInfo.DataBean.ResultBean> dataList, String flag) {
        // The "finish" flag closes the screen, but the price below is still computed.
        if (!TextUtils.isEmpty(flag) && "finish".equals(flag)) {
            finish();
        }
        // Starts from zero because costMoney adds to the total. The id is saved first because
        // calls made while the running total is under 1000 may clear redPacketId.
        totalMoney = 0;
        String chosenPacketId = redPacketId;
        for (int i = 0; i < dataList.size(); i++) {
            // Each interpreter checks the packet against the total so far; the last one, which
            // sees the whole total, decides on the packet chosen before.
            if (i == dataList.size() - 1) {
                redPacketId = chosenPacketId;
            }
            // Uses the trimmed text after the first hyphen, so "X-英语" prices as "英语". A language
            // with no hyphen throws ArrayIndexOutOfBoundsException.
            costMoney(dataList.get(i).getLanguage().split("-")[1].toString().trim(), "1");
        }
        // The (int) cast drops any fraction before formatting. For example, 3000.0 with a packet
        // id and redMoney 200 shows ￥ plus formatMoney("2800").
        if (totalMoney >= 1000) {
            if (!redPacketId.equals("")) {
                priceText.setText("￥" + CommonUtil.formatMoney((int) totalMoney - redMoney + ""));
            } else {
                priceText.setText("￥" + CommonUtil.formatMoney((int) totalMoney + ""));
            }
        } else {
            priceText.setText("￥" + CommonUtil.formatMoney((int) totalMoney + ""));
        }
    }

    /**
     * 提示窗口
     */
    public void showprompt() {
        // Focusable popup that dismisses on outside touches and dims the screen until dismissed.
        // Confirming starts doSubmitData only when no order request is in flight.
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_fabu, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        Button bt_yes = (Button) popView.findViewById(R.id.bt_yes);

        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (isSubmit) {
                    doSubmitData();
                }
            }
        });
    }

    /**
     * Same dimming as the two-argument version, applied to this activity's window.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 获取红包
     */
    private void getRedPacketData() {
        // Requests packets with redpackState "1". The loading dialog is hidden only on failure or
        // on a body containing "200".
        RequestParams params = new RequestParams();
        params.put("redpackState", "1");
        HttpUtil.post("https://api.example/R2houtai/redpack/getRedpackList", params, new TextHttpResponseHandler() {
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
                    if (allDataList != null && allDataList.size() > 0) {
                        for (int i = 0; i < allDataList.size(); i++) {
                            // Each packet larger than the current redMoney raises redMoney at once
                            // and posts a Runnable that later stores its id. The posts run in
                            // order, so the last one, which is the first packet holding the
                            // maximum, wins. For example, amounts 50, 30 and 80 post for 50 and
                            // 80, and the packet of 80 ends up applied.
                            if (redMoney < Integer.parseInt(allDataList.get(i).getRedpackAmount())) {
                                redMoney = Integer.parseInt(allDataList.get(i).getRedpackAmount());
                                final int finalI = i;
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        redMoney = Integer.parseInt(allDataList.get(finalI).getRedpackAmount());
                                        redMaxPacketId = allDataList.get(finalI).getRedpackId();
                                        redPacketId = allDataList.get(finalI).getRedpackId();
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
     * Returns the id of the first packet with the largest amount, because ties keep the earlier
     * one. It also sets redMoney, redMaxPacketId and redPacketId, so calling it applies that
     * packet. With an empty list, or with no amount above 0, it returns "" and changes nothing.
     */
    private String getMaxId() {
        String maxId = "";
        int redMaxMoney = 0;
        if (allDataList != null && allDataList.size() > 0) {
            for (int i = 0; i < allDataList.size(); i++) {
                if (redMaxMoney < Integer.parseInt(allDataList.get(i).getRedpackAmount())) {
                    final int finalI = i;
                    redMaxMoney = (Integer.parseInt(allDataList.get(finalI).getRedpackAmount()));
                    redMoney = redMaxMoney;
                    redMaxPacketId = allDataList.get(finalI).getRedpackId();
                    redPacketId = allDataList.get(finalI).getRedpackId();
                    maxId = redPacketId;
                }
            }
        }
        return maxId;
    }

    /**
     * Stored username, or DEFAULT_USERNAME when none is saved.
     */
    private String getUserName() {
        return BaseApplication.getInstance().getSp().getString(USERNAME_KEY, DEFAULT_USERNAME);
    }

    /**
     * A flag of "1" adds the name to the group list and to the combined list, and "0" removes its
     * first occurrence from both. Any other flag changes nothing, but the count is still
     * refreshed.
     */
    @Override
    public void OnOrderCallBack(String flag, String textString) {
        if (flag.equals("0")) {
            selectList1.remove(textString);
            selectAllLists.remove(textString);
        } else if (flag.equals("1")) {
            selectList1.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();
    }

    /**
     * Same toggle for the second grid, the technical group.
     */
    @Override
    public void OnOrder2CallBack(String flag, String textString) {
        if (flag.equals("0")) {
            selectList2.remove(textString);
            selectAllLists.remove(textString);
        } else if (flag.equals("1")) {
            selectList2.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();
    }

    /**
     * Same toggle for the third grid, the business group.
     */
    @Override
    public void OnOrder3CallBack(String flag, String textString) {

        if (flag.equals("0")) {
            selectList3.remove(textString);
            selectAllLists.remove(textString);
        } else if (flag.equals("1")) {
            selectList3.add(textString);
            selectAllLists.add(textString);
        }
        setSelectCount();

    }

    /**
     * Every adapter receives the combined count across all three groups, not its own group's
     * count. The adapters exist only after showSelectPopWindow has run, and that is where these
     * callbacks come from.
     */
    private void setSelectCount() {
        mAdapter1.setCount(selectAllLists.size());
        mAdapter2.setCount(selectAllLists.size());
        mAdapter3.setCount(selectAllLists.size());
    }

}
