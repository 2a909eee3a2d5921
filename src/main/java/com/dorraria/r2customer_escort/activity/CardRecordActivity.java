/*
 * Shows the logged-in user's card consumption records in a pull-to-refresh list, fetched ten at a
 * time. onCreate picks the title and the S-card summary header from the stored card type, then
 * initView builds the list and getRecordData loads page one. Pulling down resets the page counter
 * n to 1 and replaces the rows, while pulling up advances n while it is below totalpage and
 * appends. The isRefresh flag marks a request in flight so pull gestures do not start another, and
 * every failure path rolls n back so the next pull retries the same page. Tapping a row opens its
 * cost detail.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.RecordAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.RecordListInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.DateUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 交易记录界面
 * <p>
 * (交易记录)
 */
public class CardRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView recordListView;
    /**
     * Backing list shared with mAdapter. A first-page load replaces it with the parsed list and
     * hands that list to the adapter again, so the click handler reads the same rows the adapter
     * shows.
     */
    private ArrayList<RecordListInfo.DataBean.ResultBean.PageBean.DatasBean> mDataLists;
    private RecordAdapter mAdapter;
    private DataLoadingDialog mDataLoadingDialog;
    private TextView moneyText;
    private TextView sCardText;
    private RelativeLayout sCardLayout;
    private View inflate;
    private Button btn;
    private TextView textView;
    /**
     * True from the start of getRecordData until its response or failure is handled; both pull
     * handlers check it before starting a load.
     */
    private boolean isRefresh = false;
    /**
     * 当前页
     */
    public int n = 1;

    /**
     * Total page count from the last successful response; it stays at 1 until the first response
     * arrives.
     */
    private int totalpage = 1;

    /**
     * Starts this screen from any Context; no extras are needed because the card number comes from
     * LoginManager's stored user.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, CardRecordActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_record);
        actionBar();
        sCardLayout = (RelativeLayout) findViewById(R.id.scard_layout);
        // Card type "2" is treated as an S card with the summary header shown, and "1" as an N
        // card with it hidden; any other value keeps the layout's default title and visibility.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("S卡账单");
            sCardLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            mTextView.setText("N卡消费记录");
            sCardLayout.setVisibility(View.GONE);
        }
        // The page name is the title text chosen just above, and onDestroy reads the same text, so
        // the start and end events carry one name.
        TCAgent.onPageStart(CardRecordActivity.this, mTextView.getText().toString());
        initView();
        getRecordData();

    }

    private void initView() {
        mDataLists = new ArrayList<>();
        mDataLoadingDialog = new DataLoadingDialog(this);
        recordListView = (PullToRefreshListView) this.findViewById(R.id.record_listview);
        moneyText = (TextView) findViewById(R.id.text_money);
        sCardText = (TextView) findViewById(R.id.s_text);
        // Inflated without a parent and used as the list's empty view; its release button is
        // hidden so only the card-specific message shows.
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        btn = (Button) inflate.findViewById(R.id.btn_release);
        btn.setVisibility(View.GONE);
        textView = (TextView) inflate.findViewById(R.id.tv_empty);
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            textView.setText("目前没有S卡账单");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            textView.setText("目前没有N卡消费记录");
        }
        recordListView.setEmptyView(inflate);
        mAdapter = new RecordAdapter(this, mDataLists);
        recordListView.setAdapter(mAdapter);
        recordListView.setMode(PullToRefreshBase.Mode.BOTH);
        recordListView.setOnRefreshListener(this);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CardRecordActivity.this, CostDetailActivity.class);
                Bundle bundle = new Bundle();
                // Click positions run one ahead of mDataLists, with the first record arriving as
                // position 1, hence position - 1; the type is turned into a string with "" +.
                bundle.putString("cardConsumeId", mDataLists.get(position - 1).getCardConsumeId());
                bundle.putString("type", "" + mDataLists.get(position - 1).getType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(CardRecordActivity.this, mTextView.getText().toString());
    }

    /**
     * 分页加载消费记录
     */
    private void getRecordData() {
        // The dialog and isRefresh are set before the network check so that every exit path below
        // can clear both.
        mDataLoadingDialog.show();
        isRefresh = true;
        if (!BaseApplication.getInstance().isNetworkAvailable(CardRecordActivity.this)) {
            new SweetAlertDialog(CardRecordActivity.this).setTitleText("提示")
                    .setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
            isRefresh = false;
            // A pull-up has already advanced n, so stepping back keeps n on the last page actually
            // loaded (for example 3 back to 2) and the next pull-up asks for page 3 again; n never
            // drops below 1.
            if (n > 1) {
                n--;
            }
            // Ends the pull gesture's spinner even though no request was sent.
            recordListView.onRefreshComplete();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
        // n is the page being requested and s asks for ten records per page.
        params.put("n", n);
        params.put("s", 10);
        HttpUtil.post("https://backend.example/R2houtai/card/getConsumeList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                ToastUtil.showShort(R.string.title_request_server_fail);
                // Same rollback as the offline path: the pull-up's increment is undone so the
                // failed page is retried.
                if (n > 1) {
                    n--;
                }
                isRefresh = false;
                recordListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (i == 200) {
                    mDataLoadingDialog.dismiss();
                    isRefresh = false;
                    recordListView.onRefreshComplete();
                    Gson gson = new Gson();
                    // The body is classified by substring: text containing "200" is parsed as a
                    // record page, otherwise text containing "801" is handled as a lost login.
                    if (s.contains("200")) {
                        RecordListInfo recordListInfo = gson.fromJson(s, RecordListInfo.class);
                        if (recordListInfo != null) {
                            // Page two onward appends to the existing rows; page one, from the
                            // initial load or a pull-down, replaces them, dropping everything
                            // loaded earlier.
                            if (n > 1) {
                                mDataLists.addAll(recordListInfo.getData().getResult().getPage().getDatas());
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDataLists = (ArrayList<RecordListInfo.DataBean.ResultBean.PageBean.DatasBean>) recordListInfo.getData().getResult().getPage().getDatas();
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                            }
                            // An empty or null total is shown as ￥0元 instead of being passed to
                            // formatMoney.
                            if (!TextUtils.isEmpty(recordListInfo.getData().getResult().getTotalConsume())) {
                                moneyText.setText("已出账单：￥" + CommonUtil.formatMoney(recordListInfo.getData().getResult().getTotalConsume()) + "元");
                            } else {
                                moneyText.setText("已出账单：￥0元");
                            }
                            // Read by onPullUpToRefresh: with totalpage 3 and n 3 a further
                            // pull-up loads nothing.
                            totalpage = recordListInfo.getData().getResult().getPage().getTotalpage();
                            // The cut-off date line only changes when the server supplies an end
                            // time; otherwise it keeps its previous text.
                            if (!TextUtils.isEmpty(recordListInfo.getData().getResult().getEndTime())) {
                                sCardText.setText("截止" + DateUtil.StringToString(recordListInfo.getData().getResult().getEndTime(), "yyyy年MM月dd日"));
                            }
                        }
                    } else if (s.contains("801")) {
                        SweetAlertDialog sweetAlertDialog
                                = new SweetAlertDialog(CardRecordActivity.this, SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("提示");
                        sweetAlertDialog.setContentText(getResources().getString(R.string.token_lose));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Clears the stored login flag and token, finishes the main
                                // screen, then opens the login screen with CLEAR_TOP so the user
                                // signs in again.
                                BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                BaseApplication.getInstance().getSp().edit().putString("token", "").commit();
                                AppManager.getAppManager().finishMainActivity();
                                CommonUtil.startActivity(CardRecordActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                        });
                        sweetAlertDialog.show();
                    }

                }
            }
        });
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ignored while a load is in flight; otherwise the list restarts from page one.
        if (!isRefresh) {
            n = 1;
            getRecordData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Worked case: with totalpage 3 and n 2, n becomes 3 and page 3 loads; at n 3 the else
        // branch runs instead.
        if (totalpage > n) {
            // If a load is already running the pull is ignored and n stays where it is.
            if (!isRefresh) {
                n++;
                getRecordData();
            }
        } else {
            // Nothing is loaded here, so the spinner is closed after a one-second delay and the
            // toast tells the user there are no more pages.
            recordListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordListView.onRefreshComplete();
                }
            }, 1000);
            ToastUtil.showShort("没有更多了");
        }
    }
}
