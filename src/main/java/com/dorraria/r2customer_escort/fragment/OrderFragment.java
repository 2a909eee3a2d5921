/*
 * Shows the user's booking orders in a pull-to-refresh list, filtered through a one-tab drop-down
 * menu of statuses, and loads them page by page from the order service. Picking a status calls
 * doLoadData, which stores the pay and delete flags, goes back to page 1 and calls getOrderData.
 * Pull-down, the REFRESH broadcast and the DOGETORDER EventBus event also reload page 1, while
 * pull-up asks for the next page. The fields n, totalpage, isRefresh and allOrderList are shared
 * between these entry points and the asynchronous response handler. The whole view is built in
 * onCreate, and the registrations made there are undone in onDestroy.
 */
package com.dorraria.r2customer_escort.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.BookingDetailsActivity;
import com.dorraria.r2customer_escort.activity.LoginNewActivity;
import com.dorraria.r2customer_escort.activity.NewOrderActivity;
import com.dorraria.r2customer_escort.adapter.OrderAdapter;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.base.BaseFragment;
import com.dorraria.r2customer_escort.bean.AllOrderInfo;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.Utils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.yyydjk.library.DropDownMenuOrder;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as its own click, refresh and scroll listener, so initView and initview wire each of those
 * callbacks with this.
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {
    private Tencent mTencent;
    private MyReceiver receiver;
    private LinearLayout submitLayout;
    private LinearLayout releaseLayout;
    private LinearLayout confirmLayout;
    private LinearLayout payLayout;
    private TextView tv_submit;
    private TextView tv_daiqueren;
    private TextView tv_daifukuan;
    /**
     * Sent as payflag with each request and set by doLoadData from the chosen tab; it is an empty
     * string for all bookings and for the cancelled tab, and unset before the first menu pick.
     */
    private String payFlag;
    /**
     * Sent as deleteflag; it is "1" only for the cancelled tab and empty otherwise.
     */
    private String cancelFlag;
    /**
     * Menu panel inflated by initview and given to dropDownMenu as its only popup view.
     */
    private View contentView;
    private TextView allTextView;
    private TextView cancelTextView;
    private TextView releaseTextView;
    private ImageView upImageView;
    private TextView upTextView;
    private LinearLayout headLayout;

    private DropDownMenuOrder dropDownMenu;
    public PullToRefreshListView mListView;
    private DataLoadingDialog mDataLoadingDialog;
    private OrderAdapter mOrderAdapter;

    private ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean> allOrderList;
    /**
     * Shared instance created on first request; onDestroy clears it only when the destroyed
     * fragment is this same object, so the next getInstance builds a new one.
     */
    private static OrderFragment mOrderFragment;
    public static OrderFragment getInstance() {
        if (mOrderFragment == null) {
            mOrderFragment = new OrderFragment();
        }
        return mOrderFragment;
    }

    private Button releaseBtn;
    private TextView tv_empty;
    private TextView sureTextView;
    private Boolean isShow = false;
    /**
     * True from the moment a request is posted until either callback runs; the pull handlers check
     * it so they do not start a second load while one is in flight.
     */
    private boolean isRefresh = false;
    /**
     * Current 1-based page, sent as n with a page size (s) of 10, so page 3 covers rows 21 to 30.
     */
    private int n = 1;
    /**
     * Page count from the last parsed response; pull-up stops loading once n reaches it.
     */
    private int totalpage = 1;
    /**
     * Empty-state view holding the message and the publish button; doLoadData rewrites its text
     * and attaches it again.
     */
    private View inflate;
    /**
     * Index of the first visible row, kept current by onScroll.
     */
    public int firstposition;

    /**
     * Root layout inflated once in onCreate and returned by every onCreateView call.
     */
    private View mView;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here lets initView and the first load run before any view is asked for; the
        // parent is null because the view is only attached once onCreateView returns it.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order, null);
        // Registered here and unregistered in onDestroy, so onEvent can fire for the whole life of
        // the fragment.
        EventBus.getDefault().register(this);
        initView(mView);
        getOrderData();

        // 收到 REFRESH 广播时重新加载数据
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH");
        // Registered on the host activity and unregistered from it in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }


    /**
     * Fetches page n for the current flags. Page 1 replaces allOrderList and later pages are
     * appended to it. Callers set n first. When there is no network or the request fails, a page
     * above 1 is stepped back so the next pull-up asks for that page again: with n at 2, pull-up
     * makes it 3, the request fails and n returns to 2.
     */
    private void getOrderData() {
        // Shown before the network check, so both branches have to dismiss it.
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
            if (n > 1) {
                n--;
            }
        } else {
            // Set only on the request path and cleared in both callbacks.
            isRefresh = true;
            RequestParams params = new RequestParams();
            params.put("payflag",payFlag);
            params.put("deleteflag",cancelFlag);
            params.put("n",n);
            params.put("s",10);
            HttpUtil.post("https://www.order-service.example/R2houtai/workcompanion/getCompanionlist",params,new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                    mDataLoadingDialog.dismiss();
                    if (n > 1) {
                        n--;
                    }
                    isRefresh = false;
                    // Ends the pull animation so the list accepts another pull.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    mDataLoadingDialog.dismiss();
                    isRefresh = false;
                    mListView.onRefreshComplete();
                    // The body text decides the branch: if it contains "200" it is parsed as order
                    // data, otherwise "801" or "802" sends the user to login, and any other body
                    // only dismisses the dialog and ends the refresh.
                    if (statusCode == 200) {
                        if (responseString.contains("200")) {
                            Gson gson = new Gson();
                            AllOrderInfo mAllOrderInfo = gson.fromJson(responseString, AllOrderInfo.class);
                            if (mAllOrderInfo != null) {
                                // Pages after the first are appended to the list the adapter
                                // already holds.
                                if (n > 1) {
                                    allOrderList.addAll(mAllOrderInfo.getData().getResult().getDatas());
                                    mOrderAdapter.setData(allOrderList);
                                    mOrderAdapter.notifyDataSetChanged();
                                } else {
                                    // Gson fills List fields with ArrayList instances, so the cast
                                    // holds. The adapter and the item click handler both then read
                                    // this same new list.
                                    allOrderList = (ArrayList<AllOrderInfo.DataBean.ResultBean.DatasBean>) mAllOrderInfo.getData().getResult().getDatas();
                                    mOrderAdapter.setData(allOrderList);
                                    mOrderAdapter.notifyDataSetChanged();
                                }
                                // Updated on every parsed response, so a reload that returns fewer
                                // pages also lowers the pull-up limit.
                                totalpage = mAllOrderInfo.getData().getResult().getTotalpage();
                            }
                        } else if(responseString.contains("801")){
                            // The confirm button ends the session: it sets isFirstLogin to false,
                            // sets the stored token to an empty string, finishes the main
                            // activity, logs out the Tencent session and opens the login screen
                            // with CLEAR_TOP.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getActivity().getResources().getString(R.string.token_lose));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin",false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token","").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    logoutQQ();
                                    CommonUtil.startActivity(getActivity(),LoginNewActivity.class,
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });

                            sweetAlertDialog.show();
                        }else if(responseString.contains("802")){
                            // Same sign-out as the 801 branch, with its own message and without
                            // the Tencent logout.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText("提示");
                            sweetAlertDialog.setContentText(getActivity().getResources().getString(R.string.token_weigui));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin",false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token","").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(getActivity(),LoginNewActivity.class,
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
     * Builds the drop-down menu around the list. initview must run before contentView is added to
     * views, otherwise the menu would get a null panel.
     */
    private void initView(View view) {
        // Tencent client kept for logoutQQ.
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",getActivity());
        dropDownMenu = (DropDownMenuOrder) view.findViewById(R.id.dropDownMenu);
        //初始化标签文字
        ArrayList<String> tabTexts = new ArrayList<>();
        // The only tab; doLoadData replaces its text with the chosen status label.
        tabTexts.add("全部预约 ");
        //初始化视图
        initview();
        views = new ArrayList<>();
        views.add(contentView);

        mDataLoadingDialog = new DataLoadingDialog(getActivity());

        // The list comes from its own layout and becomes the content area of dropDownMenu through
        // setDropDownMenu below.
        mListView = (PullToRefreshListView) LayoutInflater.from(getContext()).inflate(R.layout.order_listview, null).findViewById(R.id.release_order_listview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page;
        // they are routed to the two OnRefreshListener2 methods.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);

        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        tv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
        releaseBtn = (Button) inflate.findViewById(R.id.btn_release);
        releaseBtn.setOnClickListener(this);
        mListView.setEmptyView(inflate);
        // Starts empty so the adapter has a non-null list before the first response.
        allOrderList = new ArrayList<>();
        mOrderAdapter = new OrderAdapter(getActivity(),allOrderList);
        mListView.setAdapter(mOrderAdapter);
        mListView.setOnScrollListener(this);
        dropDownMenu.setDropDownMenu(tabTexts, views, mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle mbundle = new Bundle();
                // Rows are read at position - 1, so the first list position is not treated as an
                // order. The id and payflag are passed to BookingDetailsActivity as strings.
                mbundle.putString("id",""+allOrderList.get(position - 1).getId());
                mbundle.putString("payFlag",""+allOrderList.get(position - 1).getPayflag());
                Utils.startActivity(getActivity(), BookingDetailsActivity.class, -1, mbundle);
            }
        });
    }

    @Override
    protected void doReload() {
    }

    /**
     * Popup panels for dropDownMenu, one per tab, so it holds only contentView.
     */
    private ArrayList<View> views;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }



    @Override
    public void onClick(View v) {
        // The cases match the IDs wired in initview plus the empty view's publish button. Each
        // menu case passes the tab label, the payflag and the deleteflag: 待付款 sends payflag 2 with
        // no deleteflag, and 已取消 sends only deleteflag 1.
        switch (v.getId()) {
            case R.id.btn_release:
                NewOrderActivity.open(getActivity(), 1);
                break;
            case R.id.all_text:
                doLoadData(allTextView, "全部预约 ", "", "");
                break;
            case R.id.submit_layout:
                doLoadData(tv_submit, "已提交 ", "0", "");
                break;
            case R.id.release_layouts:
                doLoadData(releaseTextView, "已发布 ", "5", "");
                break;
            case R.id.isconfirm_layout:
                doLoadData(tv_daiqueren, "待确认 ", "1", "");
                break;
            case R.id.ispay_layout:
                doLoadData(tv_daifukuan, "待付款 ", "2", "");
                break;
            case R.id.sure_layout:
                doLoadData(sureTextView, "已完成 ", "3", "");
                break;
            case R.id.cancel_layout:
                doLoadData(cancelTextView, "已取消 ", "", "1");
                break;
        }
    }

    /**
     * Switches the list to one status. It resets the tab colors, rewrites the empty message,
     * highlights the chosen label, closes the menu, stores the flags and reloads from page 1.
     * Labels end in a space, so they are trimmed before comparing; for 待确认 the empty text becomes
     * 目前没有待确认预约 and the publish button is hidden.
     */
    private void doLoadData(TextView view, String testString, String flag, String cancelFlagString) {
        clean();
        if (!testString.trim().equals("全部预约")) {
            tv_empty.setText("目前没有" + testString.trim() + "预约");
            if ("已发布".equals(testString.trim())) {
                // For 已发布, and for 全部预约 below, the message ends in an invitation and the publish
                // button is shown after it.
                tv_empty.setText("目前没有发布，可以");
                releaseBtn.setVisibility(View.VISIBLE);
            } else {
                releaseBtn.setVisibility(View.GONE);
            }
        } else {
            tv_empty.setText("目前没有预约，您可以");
            releaseBtn.setVisibility(View.VISIBLE);
        }
        // Attached again after the text change so the list shows the updated empty view.
        mListView.setEmptyView(inflate);

        view.setTextColor(getResources().getColor(R.color.common_f23030));
        dropDownMenu.closeMenu();
        // Tab 0 is the only tab, and the label keeps its trailing space.
        dropDownMenu.setTabText(0, testString);
        payFlag = flag;
        cancelFlag = cancelFlagString;
        // Going back to page 1 makes the new filter's results replace the old rows instead of
        // being appended.
        n = 1;
        getOrderData();
    }


    /**
     * Returns all seven status labels to the default color, so only the label doLoadData then
     * colors stands out.
     */
    public void clean() {
        allTextView.setTextColor(getResources().getColor(R.color.common_333333));
        tv_submit.setTextColor(getResources().getColor(R.color.common_333333));
        tv_daiqueren.setTextColor(getResources().getColor(R.color.common_333333));
        tv_daifukuan.setTextColor(getResources().getColor(R.color.common_333333));
        sureTextView.setTextColor(getResources().getColor(R.color.common_333333));
        cancelTextView.setTextColor(getResources().getColor(R.color.common_333333));
        releaseTextView.setTextColor(getResources().getColor(R.color.common_333333));
    }

    /**
     * Inflates the menu panel and makes this fragment the click listener. For 已提交, 待确认, 待付款 and
     * 已发布 the row layout takes the click while a separate TextView is recolored; for 全部, 已完成 and
     * 已取消 one TextView does both.
     */
    private void initview() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_popupwindow, null);
        allTextView = (TextView) contentView.findViewById(R.id.all_text);
        tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        tv_daiqueren = (TextView) contentView.findViewById(R.id.tv_daiqueren);
        tv_daifukuan = (TextView) contentView.findViewById(R.id.tv_daifukuan);
        submitLayout = (LinearLayout) contentView.findViewById(R.id.submit_layout);
        confirmLayout = (LinearLayout) contentView.findViewById(R.id.isconfirm_layout);
        payLayout = (LinearLayout) contentView.findViewById(R.id.ispay_layout);
        sureTextView = (TextView) contentView.findViewById(R.id.sure_layout);
        cancelTextView = (TextView) contentView.findViewById(R.id.cancel_layout);
        releaseTextView = (TextView) contentView.findViewById(R.id.release_layout);
        releaseLayout = (LinearLayout) contentView.findViewById(R.id.release_layouts);
        //已发布
        releaseLayout.setOnClickListener(this);
        //全部
        allTextView.setOnClickListener(this);
        //已提交
        submitLayout.setOnClickListener(this);
        //待确认
        confirmLayout.setOnClickListener(this);

        //待付款
        payLayout.setOnClickListener(this);
        //已完成
        sureTextView.setOnClickListener(this);
        //已取消
        cancelTextView.setOnClickListener(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ignored while a load is running; that earlier request's callback ends the pull
        // animation.
        if (!isRefresh) {
            n = 1;
            getOrderData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // More pages exist only while n is below totalpage: with totalpage 3 and n at 3 the else
        // branch runs.
        if (totalpage > n) {
            // While a load is running, n is left unchanged.
            if (!isRefresh) {
                n++;
                getOrderData();
            }
        } else {
            // No request runs here to end the pull animation, so onRefreshComplete is posted after
            // one second.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 1000);
            ToastUtil.showShort("没有更多了");
        }
    }

    /**
     * EventBus 事件：收到 DOGETORDER 时重新加载订单
     */
    public void onEvent(CommonEvent commonEvent) {
        // Comparing from the constant means a null message simply does not match.
        if ("DOGETORDER".equals(commonEvent.getMsg())) {
            // Reloads from page 1, keeping the current flags.
            n = 1;
            getOrderData();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only records the index; nothing else in this class reads it.
        firstposition = firstVisibleItem;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it still points here, so getInstance creates a new
        // fragment next time.
        if (mOrderFragment == this) {
            mOrderFragment = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregisters from the activity used in onCreate; this step is skipped when the fragment
        // is no longer attached.
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Ends the Tencent session for the attached activity; the 801 sign-out calls it.
     */
    public void logoutQQ() {
        mTencent.logout(getActivity());
    }


    /**
     * An inner class, so it can reset n and call getOrderData on the fragment that created it;
     * every REFRESH broadcast reloads page 1 with the current flags.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            n = 1;
            getOrderData();
        }
    }
}
