/*
 * Shows one escort booking or published order, fetched by id, and lets the customer act on it
 * according to its server state. initView binds the views and calls getData, and onResume calls
 * getData again on every return. A successful response goes to initData, which sets field values,
 * fills the adapters, shows or hides sections, and starts getrecommedlist for the recommended
 * translators. onClick reads the fields that initData set (orderId, number, payflag, orderType,
 * askNum, choiceNum) and calls cancelOrder, confirmOrder or another screen. The two POST helpers
 * report success through an EventBus event and then finish or open the payment screen.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.hhl.library.FlowTagLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.DetailYiyuanAdapter;
import com.dorraria.r2customer_escort.adapter.ExpandAdapter;
import com.dorraria.r2customer_escort.adapter.OrderCompleteTranAdapter;
import com.dorraria.r2customer_escort.adapter.OrderServiceAdapter;
import com.dorraria.r2customer_escort.adapter.ReleaseDetailYaoqiuAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.BookingDetailsBean;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.bean.ListingBean;
import com.dorraria.r2customer_escort.bean.RecommondListInfo;
import com.dorraria.r2customer_escort.listener.TimerListener;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.Options;
import com.dorraria.r2customer_escort.util.StringUtils;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.UIUtils;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.view.CustomExpandableListView;
import com.dorraria.r2customer_escort.view.TimerTextView;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;
import com.dorraria.r2customer_escort.widget.MyListView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BookingDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Total translators chosen across all recommendation groups. getrecommedlist recomputes it,
     * and btn_sumit compares it with askNum before confirming.
     */
    private int choiceNum;
    /**
     * Total translators requested across all recommendation groups, summed in getrecommedlist from
     * each group's askNum string.
     */
    private int askNum;
    private TextView tv_beginyearandmonth;
    private CustomExpandableListView expandableListView;
    /**
     * imageviews, nos and languages are parallel lists of the three fixed translator slots. Index
     * i of each belongs to linear(i+1), and initData fills them by the same index from info.
     */
    private ArrayList<ImageView> imageviews = new ArrayList<>();
    private ArrayList<TextView> nos = new ArrayList<>();
    private ArrayList<TextView> languages = new ArrayList<>();
    private ArrayList<ListingBean> listings = new ArrayList<>();
    /**
     * Flattened list of translators from every resume entry of the current result. The fixed
     * slots, the grid adapter, the completed-order list adapter and the linear1 to linear3 click
     * handlers all read it.
     */
    private ArrayList<BookingDetailsBean.Userlist> info;
    private DataLoadingDialog mDataLoadingDialog;
    private RelativeLayout ll_state;
    private Button btn_join;
    private MyListView dorrariaListView;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private TextView tv_order;
    private ImageView iv_servicetype;
    private TextView tv_contact;
    private TextView tv_phone;
    private TextView tv_meetaddress;
    private RelativeLayout rl_iszhusu;
    private RelativeLayout rl_isbaoxian;
    private RelativeLayout rl_iscar;
    private RelativeLayout rl_isgongzuocan;
    private RelativeLayout rl_isqianzheng;
    private TextView tv_note;
    private TextView tv_note1;
    private LinearLayout ll_order;
    private LinearLayout llYaoqiu;
    private TextView tv_tradingnumber;
    private TextView tv_createtime;
    private TextView tv_chengjiaotime;
    public String PARTNER = null;
    public String SELLER = null;
    public String RSA_PRIVATE = null;
    public String RSA_PUBLIC = null;
    private final int SDK_PAY_FLAG = 1;
    private Button btn_cancel;
    private Button btn_sumit;
    private Button btn_copy;
    private Button onlineBtn;
    /**
     * Adapter of the expandable recommendation list. It wraps dataList, which getrecommedlist
     * refills in place before calling setData and notifyDataSetChanged.
     */
    private ExpandAdapter adapter;
    private RelativeLayout rl_pay;
    private TextView tv_yugu;
    private TextView tv_pay1;
    private TextView tv_pay2;
    private TextView tv_listing;
    private TextView tv_state;
    private TextView tv_daowenan;
    private TextView tv_text;
    private TextView tv_address;
    private MyListView mylist;
    private MyListView yaoqiuListView;
    private TextView tv_number;
    private RelativeLayout fuzhiLayout;
    /**
     * Order type from the last render. btn_sumit checks it for "1" before it compares the
     * requested and chosen translator counts.
     */
    private String orderType;
    /**
     * Last parsed detail response. getData overwrites it on every successful HTTP callback, and
     * the feedback and pay actions read the meeting user and total money from it, so they need at
     * least one loaded response.
     */
    private BookingDetailsBean bookingDetailsBean;
    /**
     * Order id sent to the detail endpoint. It comes from the intent on first launch and from the
     * saved state after recreation, and onSaveInstanceState stores it.
     */
    private String id = "";
    /**
     * Numeric server id of the result as a string. It is sent as serviceid for cancel and confirm,
     * and as id or orderid to other screens.
     */
    private String orderId;
    /**
     * Human-readable order number. btn_copy copies it to the clipboard.
     */
    private String number;
    private OrderCompleteTranAdapter mAdapter;
    private DetailYiyuanAdapter mDetailYiyuanAdapter;
    private ReleaseDetailYaoqiuAdapter mReleaseYaoqiuAdapter;
    private MyGridView yiyuanGridView;
    private TextView tv_fabu_createtime;
    private RelativeLayout pingguLayout;
    private RelativeLayout cancelfabuLayout;
    private TextView tv_yuyue;
    private LinearLayout ll_yuyue;
    private LinearLayout ll_listview;
    private RelativeLayout copyLayout;
    private LinearLayout ll_yiyuan;
    private TextView yuyueLine;
    /**
     * Flag taken from the launching intent, used only to choose the title. The server's own state
     * is kept separately in payflag.
     */
    private String payFlag = "";
    private String mobile;
    private String name;
    private String meeting;
    /**
     * Pay state from the server result. btn_sumit switches on it, so "1" confirms and "2" opens
     * payment.
     */
    private String payflag;
    private String price;
    private FlowTagLayout serviceFlow;
    /**
     * Tag strings of the service flow layout. The same list instance backs mServiceAdapter, and
     * initData clears and refills it.
     */
    private ArrayList<String> selectAllLists = new ArrayList<>();
    private OrderServiceAdapter mServiceAdapter;
    private TextView tv_servicetype;
    private TextView tv_endyearandmonth;
    private TextView tv_beginweek;
    private TextView tv_endweek;
    private LinearLayout iv_feedback;
    private LinearLayout iv_callkefu;
    private TextView notebook_text;
    private String payorderid;
    private RelativeLayout rl_redpackage;
    private TextView tv_redpackage;
    private TextView tv_shifukuan;
    private TextView money_text;
    private TextView tv_xiahuaxian;
    private RelativeLayout rl_redpackage1;
    /**
     * Red-packet amount from the result as a string. It decides whether the red-packet rows show,
     * and it is forwarded to OrderPayActivity.
     */
    private String redbackmoney = "";
    private RecommondListInfo recommondListInfo;
    /**
     * Recommendation groups from getrecommedlist. The expandable adapter shows them, and btn_join
     * passes them whole to JoinListActivity.
     */
    private ArrayList<RecommondListInfo.DataBean.ResultBean> dataList;
    private LinearLayout ll_daojishi;
    private TimerTextView tv_daojishi;
    private RelativeLayout rl_note;
    /**
     * Requirement lines split from askinfo on "/", backing the requirement list adapter.
     */
    private ArrayList<String> yaoqiuDataLists;
    private long[] times;

    @Override
    protected void doReload() {

    }

    /**
     * 标题栏点击事件
     */
    @Override
    public void finish(View view) {
        // The title-bar back action closes every activity registered with AppManager and sets
        // MainFlag to "1" before finishing itself.
        AppManager.getAppManager().finishAllActivity();
        BaseApplication.getInstance();
        BaseApplication.MainFlag = "1";
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the title-bar back action, so both ways out leave the same
        // state. Returning false after finish() skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishAllActivity();
            BaseApplication.getInstance();
            BaseApplication.MainFlag = "1";
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_booking_details);
        // Registers with AppManager, so the finishAllActivity calls in the back handlers also
        // close this screen.
        AppManager.getAppManager().addActivity(this);
        actionBar();//显示标题
        // The loading dialog must exist before initView, because initView ends with getData, which
        // shows this dialog at once.
        mDataLoadingDialog = new DataLoadingDialog(BookingDetailsActivity.this);
        // Starts the analytics page timer for this screen. onDestroy ends it with the same page
        // name.
        TCAgent.onPageStart(this, "预约详情");
        initView(savedInstanceState);
    }

    /**
     * 实例化组件
     */
    public void initView(Bundle savedInstanceState) {
        // On first launch the id comes from the intent extras. After recreation it comes from the
        // saved bundle. payFlag is always read from the intent, because onSaveInstanceState stores
        // only id.
        if (savedInstanceState == null) {
            id = getIntent().getExtras().getString("id");
            payFlag = getIntent().getExtras().getString("payFlag");
        } else {
            id = savedInstanceState.getString("id");
            payFlag = getIntent().getExtras().getString("payFlag");
        }

        serviceFlow = (FlowTagLayout) findViewById(R.id.service_flow);
        mServiceAdapter = new OrderServiceAdapter(BookingDetailsActivity.this, selectAllLists);
        // Tags are display-only, with no checked state. initData fills the shared selectAllLists
        // and notifies the adapter.
        serviceFlow.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        serviceFlow.setAdapter(mServiceAdapter);


        // The title is chosen from the intent flag before any server data arrives: "5" gives the
        // published-order title, and anything else gives the booking title.
        if (!TextUtils.isEmpty(payFlag) && "5".equals(payFlag)) {
            mTextView.setText("发布详情");
        } else {
            mTextView.setText("预约详情");
        }
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        tv_daowenan = (TextView) findViewById(R.id.tv_daowenan);
        money_text = (TextView) findViewById(R.id.money_text);
        ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
        dorrariaListView = (MyListView) findViewById(R.id.tran_listview);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_note = (TextView) findViewById(R.id.tv_note);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        iv_servicetype = (ImageView) findViewById(R.id.iv_servicetype);
        tv_servicetype = (TextView) findViewById(R.id.tv_servicetype);
        tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
        tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
        tv_beginweek = (TextView) findViewById(R.id.tv_beginweek);
        tv_endweek = (TextView) findViewById(R.id.tv_endweek);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_meetaddress = (TextView) findViewById(R.id.tv_meetaddress);
        iv_feedback = (LinearLayout) findViewById(R.id.iv_feedback);
        iv_callkefu = (LinearLayout) findViewById(R.id.iv_callkefu);
        rl_iszhusu = (RelativeLayout) findViewById(R.id.rl_iszhusu);
        rl_isbaoxian = (RelativeLayout) findViewById(R.id.rl_isbaoxian);
        rl_iscar = (RelativeLayout) findViewById(R.id.rl_iscar);
        rl_isgongzuocan = (RelativeLayout) findViewById(R.id.rl_isgongzuocan);
        rl_isqianzheng = (RelativeLayout) findViewById(R.id.rl_isqianzheng);
        tv_listing = (TextView) findViewById(R.id.tv_listing);
        mylist = (MyListView) findViewById(R.id.my_list);
        tv_note1 = (TextView) findViewById(R.id.tv_note1);
        yaoqiuListView = (MyListView) findViewById(R.id.yaoqiu_listview);
        llYaoqiu = (LinearLayout) findViewById(R.id.ll_yaoqiu);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_tradingnumber = (TextView) findViewById(R.id.tv_tradingnumber);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        tv_chengjiaotime = (TextView) findViewById(R.id.tv_chengjiaotime);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_sumit = (Button) findViewById(R.id.btn_sumit);
        btn_copy = (Button) findViewById(R.id.btn_copy);
        fuzhiLayout = (RelativeLayout) findViewById(R.id.fuzhi_layout);
        tv_fabu_createtime = (TextView) findViewById(R.id.tv_fabu_createtime);
        ll_state = (RelativeLayout) findViewById(R.id.ll_state);
        ll_yuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
        tv_yuyue = (TextView) findViewById(R.id.tv_yuyue);
        yuyueLine = (TextView) findViewById(R.id.yaoqiu_line);
        pingguLayout = (RelativeLayout) findViewById(R.id.pinggu_layout);
        cancelfabuLayout = (RelativeLayout) findViewById(R.id.ll_quxiaofabu);
        copyLayout = (RelativeLayout) findViewById(R.id.copy_layout);
        ll_daojishi = (LinearLayout) findViewById(R.id.ll_daojishi);
        tv_daojishi = (TimerTextView) findViewById(R.id.tv_daojishi);
        tv_text = (TextView) findViewById(R.id.tv_text);
        cancelfabuLayout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sumit.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        iv_feedback.setOnClickListener(this);
        iv_callkefu.setOnClickListener(this);
        // The three head images, numbers and languages are added in slot order 0, 1, 2. initData
        // and the linear1 to linear3 clicks rely on that order.
        ImageView iv_head0 = (ImageView) findViewById(R.id.iv_head0);
        ImageView iv_head1 = (ImageView) findViewById(R.id.iv_head1);
        ImageView iv_head2 = (ImageView) findViewById(R.id.iv_head2);
        imageviews.add(iv_head0);
        imageviews.add(iv_head1);
        imageviews.add(iv_head2);
        yiyuanGridView = (MyGridView) findViewById(R.id.yiyuan_gridview);
        TextView tv_no0 = (TextView) findViewById(R.id.tv_no0);
        TextView tv_no1 = (TextView) findViewById(R.id.tv_no1);
        TextView tv_no2 = (TextView) findViewById(R.id.tv_no2);
        nos.add(tv_no0);
        nos.add(tv_no1);
        nos.add(tv_no2);
        TextView tv_language0 = (TextView) findViewById(R.id.tv_language0);
        TextView tv_language1 = (TextView) findViewById(R.id.tv_language1);
        TextView tv_language2 = (TextView) findViewById(R.id.tv_language2);
        languages.add(tv_language0);
        languages.add(tv_language1);
        languages.add(tv_language2);
        // Starts empty, so the slot and grid code in initData always gets a list, even when the
        // result has no resumes.
        info = new ArrayList<>();

        tv_yugu = (TextView) findViewById(R.id.tv_yugu);
        rl_redpackage = (RelativeLayout) findViewById(R.id.rl_redpackage);
        tv_redpackage = (TextView) findViewById(R.id.tv_redpackage);
        tv_shifukuan = (TextView) findViewById(R.id.tv_shifukuan);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_pay1 = (TextView) findViewById(R.id.tv_pay1);
        tv_pay2 = (TextView) findViewById(R.id.tv_pay2);
        ll_yiyuan = (LinearLayout) findViewById(R.id.ll_yiyuan);
        tv_xiahuaxian = (TextView) findViewById(R.id.tv_xiahuaxian);
        rl_redpackage1 = (RelativeLayout) findViewById(R.id.rl_redpackage1);
        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(this);
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandlist);
        dataList = new ArrayList<>();
        // The adapter is built on the same dataList instance that getrecommedlist clears and
        // refills.
        adapter = new ExpandAdapter(BookingDetailsActivity.this, dataList);
        expandableListView.setAdapter(adapter);
        // Returning true consumes every group tap, so users cannot collapse groups.
        // getrecommedlist expands all of them after each load.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The online service button opens the customer-service SDK screen, with the stored user
        // name as identity.
        onlineBtn = (Button) findViewById(R.id.online_btn);
        onlineBtn.setOnClickListener(this);
        notebook_text = (TextView) findViewById(R.id.notebook_text);

        // Requests the detail data once the views are bound. onResume also calls getData, so a
        // first launch sends two detail requests, and each successful one re-runs initData.
        getData();
    }

    /**
     * 实例化数据数据
     */
    public void initData(BookingDetailsBean bookingDetailsBean) {
        // Each render also requests the recommended translators for this result's id. The answer
        // arrives on its own and refills the expandable list and the two counts.
        if (bookingDetailsBean.getData().getResult() != null) {
            getrecommedlist("" + bookingDetailsBean.getData().getResult().getId());
        }
        // Shared by the pay and confirm countdowns. When a countdown reaches zero it hides the
        // timer and fetches the details again, so the screen re-renders from whatever state the
        // server now reports.
        TimerListener listener = new TimerListener() {
            @Override
            public void onTimerListener() {
                tv_daojishi.setVisibility(View.GONE);
                getData();
            }

            @Override
            public void onRefreshListener() {

            }

        };
        // When the response has no result, none of the views change.
        BookingDetailsBean.Result result = bookingDetailsBean.getData().getResult();
        if (result != null) {
            orderId = result.getId() + "";
            number = result.getOrderid();
            mobile = result.getMeetinguserphone();
            // The payment name joins the creation date, city, category type and service type with
            // no separators, skipping a part whose value is zero or null. OrderPayActivity
            // receives it as name.
            StringBuilder sb = new StringBuilder();
            if (result.getTime() != 0)
                sb.append(DateUtil.transformToData(result.getTime(), "yyyy-MM-dd"));
            if (result.getMeetingcity() != null)
                sb.append(result.getMeetingcity());
            if (result.getCategoryType() != null)
                sb.append(result.getCategoryType());
            if (result.getServiceType() != null)
                sb.append(result.getServiceType());

            name = sb.toString();
            meeting = result.getServicename();
            payflag = result.getPayflag();
            // Price as a string. The pay dialog in confirmOrder passes it as price.
            price = "" + result.getTotalmoney();
            redbackmoney = result.getRedpackMoney();
            // The red-packet and strike-through rows are shown only when the amount is non-null,
            // non-empty and not "0".
            if (redbackmoney != null && !redbackmoney.equals("") && !redbackmoney.equals("0")) {
                rl_redpackage1.setVisibility(View.VISIBLE);
                tv_xiahuaxian.setVisibility(View.VISIBLE);
            }

            // Deleteflag "0" means the order is live and its payflag picks the layout. Any other
            // value uses the cancelled layout below. A payflag outside 0, 1, 2, 3 and 5 matches no
            // case and changes none of these views.
            if (result.getDeleteflag().equals("0")) {
                switch (result.getPayflag()) {
                    case "0":
                        // State "0" is waiting for customer service to check the request. The note
                        // rows are shown, and the order extras, listing and submit button are
                        // hidden.
                        tv_state.setText("等待客服核对需求");
                        tv_order.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.VISIBLE);
                        tv_note.setVisibility(View.VISIBLE);
                        ll_order.setVisibility(View.GONE);
                        tv_listing.setVisibility(View.GONE);
                        mylist.setVisibility(View.GONE);
                        llYaoqiu.setVisibility(View.GONE);
                        tv_tradingnumber.setVisibility(View.GONE);
                        tv_chengjiaotime.setVisibility(View.GONE);
                        btn_sumit.setVisibility(View.GONE);
                        yuyueLine.setVisibility(View.VISIBLE);
                        tv_listing.setVisibility(View.VISIBLE);
                        tv_listing.setText("结算信息");
                        // Estimated total, then the red-packet deduction and the amount actually
                        // due. For example, total 500 with red packet "50" shows -¥ of 50 and an
                        // amount due of 500 − 50 = 450. Without a red packet the row is hidden and
                        // the amount due equals the total.
                        tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                            tv_redpackage.setText("-¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));
                        } else {
                            rl_redpackage.setVisibility(View.GONE);
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        }
                        break;
                    case "1":
                        // State "1" asks the customer to confirm. The submit button becomes the
                        // confirm action, which onClick sends to confirmOrder.
                        tv_state.setText("请确认预约");
                        tv_tradingnumber.setVisibility(View.GONE);
                        tv_chengjiaotime.setVisibility(View.GONE);
                        llYaoqiu.setVisibility(View.GONE);
                        btn_sumit.setText("确认预约");
                        yuyueLine.setVisibility(View.VISIBLE);
                        pingguLayout.setVisibility(View.GONE);
                        tv_listing.setText("结算信息");
                        tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                            tv_redpackage.setText("-¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));

                        } else {
                            rl_redpackage.setVisibility(View.GONE);
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        }

                        // The confirm deadline is updateTime plus 4 hours (14,400,000 ms). For
                        // example, an updateTime 1 hour ago leaves 10,800,000 ms, which
                        // CommonUtil.getTimes splits for the timer. When it runs out, the listener
                        // reloads.
                        if (result.getUpdateTime() != null) {
                            tv_state.setVisibility(View.GONE);
                            ll_daojishi.setVisibility(View.VISIBLE);
                            tv_daowenan.setText("剩余确认预约时间:");
                            long[] times = CommonUtil.getTimes(Long.parseLong(result.getUpdateTime()) + 4 * 60 * 60 * 1000 - System.currentTimeMillis());
                            // beginRun is called only if the timer is not already running, because
                            // initData runs again on every resume and reload.
                            tv_daojishi.setTimes(times, true, listener);
                            if (!tv_daojishi.isRun()) {
                                tv_daojishi.beginRun();
                            }
                        }
                        break;
                    case "2":
                        // State "2" is awaiting payment. The submit button becomes the pay action,
                        // which opens OrderPayActivity.
                        tv_state.setText("预约待支付");
                        llYaoqiu.setVisibility(View.GONE);
                        tv_tradingnumber.setVisibility(View.GONE);
                        tv_chengjiaotime.setVisibility(View.GONE);
                        btn_sumit.setText("支付");
                        yuyueLine.setVisibility(View.VISIBLE);
                        pingguLayout.setVisibility(View.GONE);
                        tv_listing.setText("结算信息");
                        tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                            tv_redpackage.setText("-¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));

                        } else {
                            rl_redpackage.setVisibility(View.GONE);
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        }

                        if (result.getUpdateTime() != null) {
                            tv_state.setVisibility(View.GONE);
                            ll_daojishi.setVisibility(View.VISIBLE);
                            tv_daowenan.setText("剩余支付预约时间:");
                            // The payment deadline is updateTime plus 1 hour (3,600,000 ms). With
                            // updateTime 20 minutes ago, 2,400,000 ms remain.
                            long[] times = CommonUtil.getTimes(Long.parseLong(result.getUpdateTime()) + 1 * 60 * 60 * 1000 - System.currentTimeMillis());
                            tv_daojishi.setTimes(times, true, listener);
                            if (!tv_daojishi.isRun()) {
                                tv_daojishi.beginRun();
                            }
                        }
                        break;
                    case "3":
                        // State "3" is completed. It shows the copy row, the payment breakdown and
                        // the deal time.
                        ll_state.setVisibility(View.GONE);
                        llYaoqiu.setVisibility(View.GONE);
                        yuyueLine.setVisibility(View.VISIBLE);
                        pingguLayout.setVisibility(View.GONE);
                        fuzhiLayout.setVisibility(View.VISIBLE);
                        tv_fabu_createtime.setVisibility(View.GONE);
                        tv_listing.setText("结算信息");
                        // Pay type "1" shows the payMoney amount alone, "2" and "3" show cardMoney
                        // under two card labels, and "4" splits the total into a card part on
                        // tv_pay1 and a payMoney part on tv_pay2. Any other type leaves tv_pay1 as
                        // laid out.
                        switch (result.getPayType()) {
                            case "1":
                                tv_pay1.setText("支付宝: ¥" + CommonUtil.formatMoney(result.getPayMoney() + ""));
                                break;
                            case "2":
                                tv_pay1.setText("N卡: ¥" + CommonUtil.formatMoney(result.getCardMoney() + ""));
                                break;
                            case "3":
                                tv_pay1.setText("S卡: ¥" + CommonUtil.formatMoney(result.getCardMoney() + ""));
                                break;
                            case "4":
                                tv_pay2.setVisibility(View.VISIBLE);
                                tv_pay1.setText("N卡: ¥" + CommonUtil.formatMoney(result.getCardMoney() + ""));
                                tv_pay2.setText("支付宝: ¥" + CommonUtil.formatMoney(result.getPayMoney() + ""));
                                break;
                        }
                        tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                            tv_redpackage.setText("-¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));

                        } else {
                            rl_redpackage.setVisibility(View.GONE);
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        }
                        rl_pay.setVisibility(View.VISIBLE);
                        tv_state.setText("预约已完成");
                        tv_text.setText("实付款");
                        // A payTime of 0 means no deal time, so that row is hidden.
                        if (result.getPayTime() != 0) {
                            tv_chengjiaotime.setText("成交时间:" + DateUtil.transformToData(result.getPayTime(), "yyyy-MM-dd HH:mm"));
                        } else {
                            tv_chengjiaotime.setVisibility(View.GONE);
                        }
                        break;
                    case "5":
                        // State "5" is a published order with translators signing up. The booking
                        // sections are hidden, and the requirement list and the cancel-publish row
                        // are shown.
                        ll_state.setVisibility(View.GONE);
                        tv_yuyue.setVisibility(View.GONE);
                        ll_listview.setVisibility(View.GONE);
                        ll_yuyue.setVisibility(View.GONE);
                        yuyueLine.setVisibility(View.GONE);
                        tv_listing.setVisibility(View.VISIBLE);
                        llYaoqiu.setVisibility(View.VISIBLE);
                        mylist.setVisibility(View.GONE);
                        fuzhiLayout.setVisibility(View.GONE);
                        tv_fabu_createtime.setVisibility(View.VISIBLE);
                        cancelfabuLayout.setVisibility(View.VISIBLE);
                        tv_state.setText("译员报名中");
                        tv_listing.setText("结算信息");
                        tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                            tv_redpackage.setText("-¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));

                        } else {
                            rl_redpackage.setVisibility(View.GONE);
                            tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                        }
                        break;
                }
            } else {
                // Any non-zero deleteflag shows the cancelled state, with the requirement list and
                // no booking, translator or cancel-publish rows.
                tv_state.setText("预约已取消");
                ll_state.setVisibility(View.GONE);
                tv_chengjiaotime.setVisibility(View.GONE);
                tv_tradingnumber.setVisibility(View.GONE);
                tv_yuyue.setVisibility(View.GONE);
                ll_yuyue.setVisibility(View.GONE);
                llYaoqiu.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
                pingguLayout.setVisibility(View.GONE);
                cancelfabuLayout.setVisibility(View.GONE);
                tv_yugu.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                if (result.getRedpackMoney() != null && !result.getRedpackMoney().equals("") && !result.getRedpackMoney().equals("0")) {
                    tv_redpackage.setText("¥" + CommonUtil.formatMoney(result.getRedpackMoney() + ""));
                    tv_shifukuan.setText("¥" + CommonUtil.formatMoney((result.getTotalmoney() - Integer.parseInt(result.getRedpackMoney()) + "")));

                } else {
                    rl_redpackage.setVisibility(View.GONE);
                    tv_shifukuan.setText("¥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));
                }
            }

            // The category image loads only when its URL is non-null and non-empty.
            if (result.getCategoryimage() != null && !result.getCategoryimage().equals("")) {
                ImageLoader.getInstance().displayImage(result.getCategoryimage(), iv_servicetype);
            }

            // The service type and tags are filled only when serviceType is present. Only the
            // whole string is trimmed, so "a, b" becomes the tags "a" and " b".
            if (result.getServiceType() != null) {
                tv_servicetype.setText(result.getServiceType().trim());
                String[] split = result.getServiceType().trim().split(",");
                selectAllLists.clear();
                for (int i = 0; i < split.length; i++) {
                    selectAllLists.add(split[i]);
                }
                mServiceAdapter.setData(selectAllLists);
                mServiceAdapter.notifyDataSetChanged();
            }

            // Start and end times are reformatted to "yyyy-MM-dd HH:mm", and each gets a weekday
            // label from DateUtil.getWeek.
            tv_beginyearandmonth.setText(DateUtil.StringToString(result.getServcetimebegin(), "yyyy-MM-dd HH:mm"));
            tv_beginweek.setText(DateUtil.getWeek(result.getServcetimebegin()).getChineseName());
            tv_endyearandmonth.setText(DateUtil.StringToString(result.getServcetimeend(), "yyyy-MM-dd HH:mm"));
            tv_endweek.setText(DateUtil.getWeek(result.getServcetimeend()).getChineseName());
            tv_address.setText(result.getMeetingcity());
            yaoqiuDataLists = new ArrayList<String>();
            // The requirement text is split on "/" into rows, so "A/B/C" gives three rows. The
            // list height is then set to fit its children, because the list sits inside a
            // scrolling layout.
            if (!TextUtils.isEmpty(result.getAskinfo())) {
                String[] split1 = result.getAskinfo().split("/");
                for (int i = 0; i < split1.length; i++) {
                    yaoqiuDataLists.add(split1[i]);
                }

                mReleaseYaoqiuAdapter = new ReleaseDetailYaoqiuAdapter(BookingDetailsActivity.this, yaoqiuDataLists);
                yaoqiuListView.setAdapter(mReleaseYaoqiuAdapter);
                UIUtils.setListViewHeightBasedOnChildrenss(yaoqiuListView);
                mReleaseYaoqiuAdapter.notifyDataSetChanged();
            }

            // Flattens the userlist of every resume entry into info, in order. info is cleared
            // only when there is at least one resume entry, so an empty resume list leaves the
            // previous render's entries in place.
            if (result.getUserResumelist() != null && result.getUserResumelist().size() > 0) {
                info.clear();
                for (int i = 0; i < result.getUserResumelist().size(); i++) {
                    if (result.getUserResumelist().get(i).getUserlist() != null && result.getUserResumelist().get(i).getUserlist().size() > 0) {
                        for (int y = 0; y < result.getUserResumelist().get(i).getUserlist().size(); y++) {
                            info.add(result.getUserResumelist().get(i).getUserlist().get(y));
                        }
                    }
                }
            }

            // After the state switch, a second pass sets the translator section. "3" lists the
            // final translators, "5" keeps the publish layout, cancelled orders hide it, and other
            // live orders show slots or a grid.
            if (result.getPayflag().equals("3")) {
                ll_yuyue.setVisibility(View.GONE);
                ll_listview.setVisibility(View.VISIBLE);
                yuyueLine.setVisibility(View.VISIBLE);
                pingguLayout.setVisibility(View.GONE);
                mAdapter = new OrderCompleteTranAdapter(BookingDetailsActivity.this, BookingDetailsActivity.this, info);
                dorrariaListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else if (result.getPayflag().equals("5")) {
                ll_yuyue.setVisibility(View.GONE);
                yuyueLine.setVisibility(View.GONE);
                tv_listing.setVisibility(View.VISIBLE);
                mylist.setVisibility(View.GONE);
                fuzhiLayout.setVisibility(View.GONE);
                cancelfabuLayout.setVisibility(View.VISIBLE);
                tv_fabu_createtime.setVisibility(View.VISIBLE);

                // A cancelled published order drops the cancel-publish row again and keeps the
                // requirement list visible.
                if (!result.getDeleteflag().equals("0")) {
                    cancelfabuLayout.setVisibility(View.GONE);
                    llYaoqiu.setVisibility(View.VISIBLE);
                }

            } else if (!result.getDeleteflag().equals("0")) {
                ll_yuyue.setVisibility(View.GONE);
                yuyueLine.setVisibility(View.GONE);
                llYaoqiu.setVisibility(View.GONE);
            } else {
                ll_yuyue.setVisibility(View.VISIBLE);
                ll_listview.setVisibility(View.GONE);
                yuyueLine.setVisibility(View.VISIBLE);
                pingguLayout.setVisibility(View.GONE);

                // With at most three translators the three fixed slots are used and the grid is
                // hidden. The loop fills only indices below info.size(), so with two translators
                // the third slot stays visible but keeps its previous or layout content.
                if (info != null && info.size() < 4) {
                    yiyuanGridView.setVisibility(View.GONE);
                    linear3.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.VISIBLE);
                    linear1.setVisibility(View.VISIBLE);
                    for (int i = 0; i < info.size(); i++) {
                        ImageLoader.getInstance().displayImage(info.get(i).getLogoimage(), imageviews.get(i), Options.getListOptions());
                        nos.get(i).setText(info.get(i).getUsernumber());
                        languages.get(i).setText(info.get(i).getLanguage());
                    }
                }

                // With four or more translators the slots are hidden, and a horizontal grid sized
                // by horizontal_layout shows them all.
                if (info != null && info.size() > 3) {
                    yiyuanGridView.setVisibility(View.VISIBLE);
                    linear3.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear1.setVisibility(View.GONE);

                    mDetailYiyuanAdapter = new DetailYiyuanAdapter(BookingDetailsActivity.this, info);
                    yiyuanGridView.setAdapter(mDetailYiyuanAdapter);
                    mDetailYiyuanAdapter.notifyDataSetChanged();

                    // 设置GrideView宽度
                    horizontal_layout();
                }
            }
            orderType = result.getOrderType();
            // For orderType "1" on a live order, a completed state hides the recommendation list.
            // Every other state replaces the slots and grid with the expandable recommendation
            // list, and payflag "1" also shows the join button.
            if (result.getOrderType().equals("1") && result.getDeleteflag().equals("0")) {
                if (result.getPayflag().equals("3")) {
                    expandableListView.setVisibility(View.GONE);
                } else {
                    linear3.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear1.setVisibility(View.GONE);
                    yuyueLine.setVisibility(View.VISIBLE);
                    tv_yuyue.setVisibility(View.VISIBLE);
                    llYaoqiu.setVisibility(View.GONE);
                    yiyuanGridView.setVisibility(View.GONE);
                    ll_listview.setVisibility(View.VISIBLE);
                    if (result.getPayflag().equals("1")) {
                        btn_join.setVisibility(View.VISIBLE);
                    }
                    ll_yiyuan.setBackgroundColor(getResources().getColor(R.color.common_white_color));
                    expandableListView.setVisibility(View.VISIBLE);
                    yaoqiuListView.setVisibility(View.GONE);
                }
            }
            if (result.getPayflag().equals("0")) {
            }
            if (result.getMeetinguser() != null) {
                tv_contact.setText(result.getMeetinguser());
            }
            if (result.getMeetinguserphone() != null) {
                tv_phone.setText(result.getMeetinguserphone());
            }
            if (result.getMeetingaddress() != null) {
                tv_meetaddress.setText(result.getMeetingaddress());
            }
            // Each of the five extras counts as present when its value is null or "是". Those rows
            // stay visible and set isflag. Any other value hides that row. The extras heading
            // appears only if at least one counted as present.
            boolean isflag = false;
            if (result.getIsLiveandfeed() == null || result.getIsLiveandfeed().equals("是")) {
                isflag = true;
            } else {
                rl_iszhusu.setVisibility(View.GONE);
            }
            if (result.getIsInsurance() == null || result.getIsInsurance().equals("是")) {
                isflag = true;
            } else {
                rl_isbaoxian.setVisibility(View.GONE);
            }
            if (result.getIsSign() == null || result.getIsSign().equals("是")) {
                isflag = true;
            } else {
                rl_isqianzheng.setVisibility(View.GONE);
            }
            if (result.getIsTraffic() == null || result.getIsTraffic().equals("是")) {
                isflag = true;
            } else {
                rl_iscar.setVisibility(View.GONE);
            }
            if (result.getIsSafe() == null || result.getIsSafe().equals("是")) {
                isflag = true;
            } else {
                rl_isgongzuocan.setVisibility(View.GONE);
            }
            if (isflag)
                tv_order.setVisibility(View.VISIBLE);
            // The notes heading and text appear only when nodebook is non-empty. This overrides
            // the visibility that state "0" set above.
            if (result.getNodebook() != null && !result.getNodebook().equals("")) {
                tv_note1.setText(result.getNodebook());
                tv_note.setVisibility(View.VISIBLE);
                tv_note1.setVisibility(View.VISIBLE);
            } else {
                tv_note.setVisibility(View.GONE);
                tv_note1.setVisibility(View.GONE);
            }

            // A creation time of 0 leaves both creation-time labels unchanged. Otherwise both show
            // the same formatted time.
            if (result.getTime() != 0) {
                tv_createtime.setText("创建时间:" + DateUtil.transformToData(result.getTime(), "yyyy-MM-dd HH:mm"));
                tv_fabu_createtime.setText("创建时间:" + DateUtil.transformToData(result.getTime(), "yyyy-MM-dd HH:mm"));
            }
            // The visibility is gated on orderid, and the label shows orderid. btn_copy
            // copies orderid, kept in number.
            if (result.getOrderid() != null && !result.getOrderid().equals("")) {
                tv_number.setText("订单编号:" + result.getOrderid());
            } else {
                tv_number.setVisibility(View.GONE);
            }

            // The copy row follows the same orderid check as the number label. TextUtils.isEmpty
            // treats null and "" as empty.
            if (TextUtils.isEmpty(result.getOrderid())) {
                copyLayout.setVisibility(View.GONE);
            } else {
                copyLayout.setVisibility(View.VISIBLE);
            }

            // The trading-number row is hidden in every rendered state, including any earlier case
            // that left it visible.
            tv_tradingnumber.setVisibility(View.GONE);
            // The plain total is shown with the full-width currency sign, unlike the ¥ used in the
            // settlement rows.
            money_text.setText("￥" + CommonUtil.formatMoney(result.getTotalmoney() + ""));

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存加载项目ID
        super.onSaveInstanceState(outState);
        // Only id survives recreation. initView then reloads everything else from the server.
        outState.putString("id", id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join: {
                // Opens the join list with the whole recommendation list and the order id. The
                // bundle stores dataList as a Serializable.
                Intent intent = new Intent(BookingDetailsActivity.this, JoinListActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("dataList", dataList);
                mbundle.putString("id", orderId);
                intent.putExtras(mbundle);
                startActivity(intent);
            }
            break;
            case R.id.linear1:
                // Each slot opens the translator profile for the entry at its own index, and only
                // if info has that many entries. A tap on an empty slot does nothing.
                if (info != null && info.size() > 0 && info.get(0) != null) {
                    Intent intent1 = new Intent(BookingDetailsActivity.this, TranslatorPersonalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + info.get(0).getUserid());
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.linear2:
                if (info != null && info.size() > 1 && info.get(1) != null) {
                    Intent intent1 = new Intent(BookingDetailsActivity.this, TranslatorPersonalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + info.get(1).getUserid());
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.linear3:
                if (info != null && info.size() > 2 && info.get(2) != null) {
                    Intent intent1 = new Intent(BookingDetailsActivity.this, TranslatorPersonalDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + info.get(2).getUserid());
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.online_btn: {
                // The stored user name is used both as the service user id and as the name and
                // phone values in the data JSON. An empty name gives a null userId.
                String phone = getUserName();
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = TextUtils.isEmpty(phone) ? null : phone;
                userInfo.authToken = "auth-token-from-user-server";
                userInfo.data = "[{'key':'real_name', 'value':'" + phone + "'},{'key':'mobile_phone', 'value':'" + phone + "'}]";
                Unicorn.setUserInfo(userInfo);
                Unicorn.openServiceActivity(BookingDetailsActivity.this, "在线客服", new ConsultSource(null, null, null));
            }
            break;
            case R.id.iv_feedback: {
                Bundle bundle = new Bundle();
                // The feedback screen gets the meeting user from the current bean, not the name
                // field built for payment. This needs a loaded response.
                bundle.putString("orderId", orderId);
                bundle.putString("mobile", mobile);
                bundle.putString("name", bookingDetailsBean.getData().getResult().getMeetinguser());
                bundle.putString("meeting", meeting);
                bundle.putString("payflag", payflag);

                Intent intent = new Intent(BookingDetailsActivity.this, FeedBackMessageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.iv_callkefu: {
                // If CALL_PHONE is not granted, this tap only requests it with request code 110.
                // The call starts on a later tap after the permission is granted.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                if (ContextCompat.checkSelfPermission(BookingDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BookingDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    startActivity(intent);
                }
            }
            break;
            case R.id.btn_copy: {
                // Copies the order number only when one was loaded. Otherwise the tap does
                // nothing.
                if (number != null && !number.equals("")) {
                    StringUtils.copy(number, BookingDetailsActivity.this);
                    ToastUtil.showShort("订单编号已成功复制到剪贴板");
                }
            }
            break;
            case R.id.ll_quxiaofabu: {
                // Cancelling a publish and cancelling a booking use the same confirm dialog
                // pattern and the same cancelOrder request.
                final SweetAlertDialog fabuDialog = new SweetAlertDialog(BookingDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);
                fabuDialog.setTitleText("提示");
                fabuDialog.setContentText("您确定要取消发布吗");
                fabuDialog.setCancelText("取消");
                fabuDialog.setConfirmText("确定");
                fabuDialog.showCancelButton(true);
                fabuDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        fabuDialog.dismiss();
                    }
                })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                fabuDialog.dismiss();
                                cancelOrder();
                            }
                        })
                        .show();
            }
            break;
            case R.id.btn_cancel: {//取消预约
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BookingDetailsActivity.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("提示");
                sweetAlertDialog.setContentText("您确定要取消预约吗");
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setConfirmText("确定");
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismiss();
                                cancelOrder();
                            }
                        })
                        .show();
            }
            break;
            case R.id.btn_sumit: {
                // The submit action follows the server payflag. Other values do nothing.
                switch (payflag) {
                    case "1":   //确认预约
                        // For orderType "1", confirmation is blocked unless the chosen total
                        // equals the requested total. For example, groups asking 2 and 1 with 2
                        // chosen give 3 ≠ 2, so a toast is shown.
                        if (askNum != choiceNum && orderType.equals("1")) {
                            ToastUtil.showShort("所选译员人数少于需求人数，请修改后重新提交确认。");
                        } else {
                            confirmOrder();
                        }
                        break;
                    case "2":   //支付
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        // The pay screen gets the total from the current bean as price, with the
                        // order id, the red-packet amount and payorderid.
                        bundle.putString("price", bookingDetailsBean.getData().getResult().getTotalmoney() + "");
                        bundle.putString("orderid", orderId);
                        bundle.putString("payorderid", payorderid);
                        bundle.putString("redbackmoney", redbackmoney);
                        Utils.startActivity(BookingDetailsActivity.this, OrderPayActivity.class, -1, bundle);

                        break;
                }
            }
            break;
        }
    }

    /**
     * 每次进入都重新读取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after payment, join or feedback screens
        // return.
        getData();
    }

    /**
     * 获取预约详情数据
     */
    public void getData() {
        // The loading dialog is shown before the network check, and every path dismisses it: no
        // network, failure and success.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("id", id);
            HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/getDorrariaCompanionById", requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(BookingDetailsActivity.this).setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    // The response is parsed and stored before the status check. initData runs
                    // only when both the HTTP status and the body status are 200.
                    bookingDetailsBean = gson.fromJson(responseString, BookingDetailsBean.class);
                    if (statusCode == 200 && bookingDetailsBean.getStatus() == 200) {
                        initData(bookingDetailsBean);
                    }
                }
            });
        }

    }

    /****
     * 取消订单
     **/
    private void cancelOrder() {
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams requestParams = new RequestParams();
            // The order's numeric id is sent as serviceid. Both the cancel-booking and
            // cancel-publish dialogs reach this request.
            requestParams.put("serviceid", orderId);
            HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/deleteDorrariaCompanion", requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(BookingDetailsActivity.this).setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        // Success is judged by the raw body containing both "200" and "true", not
                        // by parsing it. Any other body shows the request failure message.
                        if (responseString.contains("200") && responseString.contains("true")) {
                            ToastUtil.showShort("操作成功");
                            // Posts DOGETORDER so subscribed screens can reload their orders, then
                            // closes this one.
                            EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                            finish();
                        } else {
                            new SweetAlertDialog(BookingDetailsActivity.this).setTitleText("提示")
                                    .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                        }
                    }
                }
            });
        }
    }

    /****
     * 确认预约
     **/
    private void confirmOrder() {
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("serviceid", orderId);
            // Confirming asks the server to move the order to payflag "2", the awaiting-payment
            // state.
            requestParams.put("payflag", "2");
            HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/updateservicepayflag", requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(BookingDetailsActivity.this).setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    mDataLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    if (statusCode == 200) {
                        // Success is judged by the raw body containing "200" and "true". The
                        // dialog then either closes the screen or opens payment with the price,
                        // order id and red packet from the last render.
                        if (responseString.contains("200") && responseString.contains("true")) {
                            EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
                            final SweetAlertDialog payDialog = new SweetAlertDialog(BookingDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            payDialog.setTitleText("提示");
                            payDialog.setContentText("您已完成预约确认,请尽快完成支付。");
                            payDialog.setCancelText("暂不支付");
                            payDialog.setConfirmText("确认支付");
                            payDialog.showCancelButton(true);
                            payDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    payDialog.dismiss();
                                    finish();
                                }
                            })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            payDialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("name", name);
                                            bundle.putString("price", price);
                                            bundle.putString("orderid", orderId);
                                            bundle.putString("payorderid", payorderid);
                                            bundle.putString("redbackmoney", redbackmoney);
                                            Utils.startActivity(BookingDetailsActivity.this, OrderPayActivity.class, -1, bundle);
                                        }
                                    })
                                    .show();
                        } else if (responseString.contains("802")) {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BookingDetailsActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getResources().getString(R.string.token_loses));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // 清除登录状态后回到登录页
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(BookingDetailsActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取推荐人列表
     */
    private void getrecommedlist(String serviceId) {
        // No loading dialog is shown for this request. The no-network path still dismisses the
        // shared dialog, which may be showing from getData.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("serviceid", serviceId);
            // Asks for the recommendations of this service with customerStatus "1".
            requestParams.put("customerStatus", "1");
            HttpUtil.post("https://api.example/R2houtai/transnworkcompanion/getOrderRecommendList", requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(BookingDetailsActivity.this).setTitleText("提示")
                            .setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        // A body containing "200" is parsed into BaseResult first. The full list
                        // is parsed only when status equals "200" as a string.
                        if (responseString.contains("200")) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            if (baseResult != null && baseResult.status.equals("200")) {
                                LogUtil.v("----------sssss", responseString);
                                recommondListInfo = gson.fromJson(responseString, RecommondListInfo.class);
                                // dataList is cleared in place, so the adapter and
                                // JoinListActivity always see the latest groups. A null parse
                                // leaves it empty and both counts unchanged.
                                dataList.clear();
                                if (recommondListInfo != null) {
                                    dataList.addAll(recommondListInfo.getData().getResult());
                                    adapter.setData(dataList);
                                    adapter.notifyDataSetChanged();
                                    // Both counts are reset and then summed over the groups, while
                                    // every group is expanded. For example, groups with askNum
                                    // "2","1" and choiceNum "2","0" give askNum 3 and choiceNum 2.
                                    askNum = 0;
                                    choiceNum = 0;
                                    for (int groupPosition = 0; groupPosition < adapter.getGroupCount(); groupPosition++) {
                                        expandableListView.expandGroup(groupPosition);
                                        askNum = askNum + Integer.valueOf(dataList.get(groupPosition).getAskNum());
                                        choiceNum = choiceNum + Integer.valueOf(dataList.get(groupPosition).getChoiceNum());
                                    }
                                }
                            }
                        } else if (responseString.contains("801")) {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BookingDetailsActivity.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getResources().getString(R.string.token_lose));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // 退出QQ登录并清除登录状态后回到登录页
                                    Tencent.createInstance("YOUR_QQ_APP_ID", BookingDetailsActivity.this).logout(BookingDetailsActivity.this);
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(BookingDetailsActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page timer started in onCreate, using the same page name.
        TCAgent.onPageEnd(this, "预约详情");
        finish();
    }

    /**
     * 动态设置GrideView的宽度
     */
    public void horizontal_layout() {
        // Sizes the grid as one row of 110 dp columns. For example, 5 translators at density 2.0
        // give a width of 5 × 110 × 2 = 1100 px and a column width of 220 px.
        int size = info.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (110) * density);
        int itemWidth = (int) (110 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        yiyuanGridView.setGravity(4);
        yiyuanGridView.setLayoutParams(params);
        yiyuanGridView.setColumnWidth(itemWidth);
        yiyuanGridView.setHorizontalSpacing(0);
        yiyuanGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per translator keeps every item in a single horizontal row.
        yiyuanGridView.setNumColumns(size);
    }

    /**
     * Preference key for the stored user name that the online service button sends as the user's
     * identity.
     */
    public static final String USERNAME_KEY = "username";
    private static final String DEFAULT_USERNAME = "";

    /**
     * Returns the stored user name, or an empty string when none is saved. The online service
     * button then leaves userId null.
     */
    private String getUserName() {
        return BaseApplication.getInstance().getSp().getString(USERNAME_KEY, DEFAULT_USERNAME);
    }

}
