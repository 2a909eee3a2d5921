/*
 * Shows the signed-in user's card authorizations as a paged list that loads by pulling down or up,
 * and lets the user read an explanation or add an authorized phone number through popups. onCreate
 * builds the views and loads page 1. Pull-down, pull-up, a successful add and the adapter's finish
 * callback all change the shared page counter n and call getAuthListData. The isRefresh flag keeps
 * the pull gestures from starting a second load while one is running. A failed load rolls n back
 * so the next pull asks for the same page again.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.CardAuthAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.AddSuccessInfo;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.CardAuthListInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Receives its own clicks, the list's pull-to-refresh gestures and the adapter's finish callback,
 * so all list reloads go through this one class.
 */
public class CardAuthActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, CardAuthAdapter.OnFinishCallBack {
    private TextView mTitleView;
    private LinearLayout backLayout;
    private PopupWindow mPopupWindow;
    private ImageView iconExplain, addIcon;
    private View mView;
    private EditText nameEdit, phoneEdit;
    private TextView textView;
    private Button btn;
    /**
     * The same list object is handed to the adapter; page-1 loads replace it with the parsed list,
     * and later pages append to it.
     */
    private ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean> mDataLists;
    private CardAuthAdapter mAdapter;
    private String phoneString, nameString;
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Set true when a load starts and false when it ends, so the pull handlers skip starting an
     * overlapping request.
     */
    private boolean isRefresh = false;//是否正在刷新
    public int n = 1;//分页请求的页数
    private View inflate;
    /**
     * Starts at 1, so a pull-up before the first response arrives is treated as having no more
     * pages.
     */
    private int  totalpage=1;
    private String TitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_auth);
        initView();
        // TitleText is set in initView, so it must run first; a card type other than "1" or "2"
        // leaves it null here.
        TCAgent.onPageStart(this, TitleText);
        getAuthListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page that onCreate started, using the same title.
        TCAgent.onPageEnd(this, TitleText);
    }


    /**
     * Starts this screen from any context without extras; everything it shows comes from
     * LoginManager's stored user.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, CardAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    private PullToRefreshListView authListView,authListview;

    private void initView() {
        mDataLoadingDialog = new DataLoadingDialog(this);
        // The list gets an inflated empty view whose release button is hidden, so an empty result
        // shows only the no-authorization text.
        authListView = (PullToRefreshListView) findViewById(R.id.auth_listview);
        backLayout = (LinearLayout) findViewById(R.id.title_left_linearlayout);
        iconExplain = (ImageView) findViewById(R.id.icon_explain);
        addIcon = (ImageView) findViewById(R.id.right_imageview);
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        btn = (Button) inflate.findViewById(R.id.btn_release);
        btn.setVisibility(View.GONE);
        textView = (TextView) inflate.findViewById(R.id.tv_empty);
        textView.setText("目前没有授权");
        backLayout.setOnClickListener(this);
        iconExplain.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        authListView.setEmptyView(inflate);
        mDataLists = new ArrayList<>();
        mAdapter = new CardAuthAdapter(this, mDataLists);
        mAdapter.setOnFinishCallBack(this);
        authListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        authListView.setMode(PullToRefreshBase.Mode.BOTH);
        authListView.setOnRefreshListener(this);

        mTitleView = (TextView) findViewById(R.id.title_center_textview);
        // Card type "2" labels the screen as S-card and "1" as N-card; any other value leaves the
        // layout's title text unchanged.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            mTitleView.setText("S卡授权");
            TitleText = "S卡授权";
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            mTitleView.setText("N卡授权");
            TitleText = "N卡授权";
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_linearlayout:
                finish();
                break;
            case R.id.icon_explain:
                showExplainDialog();
                break;
            case R.id.right_imageview:
                showAddDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 获取授权列表数据
     */

    private void getAuthListData() {
        // isRefresh is raised before the network check, so even the offline path briefly counts as
        // a running load.
        mDataLoadingDialog.show();
        isRefresh = true;
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
            isRefresh = false;
            // Undoes the page increment made by a pull-up, for example n 3 back to 2, so the same
            // page is asked for again; page 1 is never rolled below 1.
            if (n > 1) {
                n--;
            }
            // Ends the pull animation whichever gesture started this load.
            authListView.onRefreshComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
            // n is the 1-based page number and s is the page size of 10 items.
            params.put("n", n);
            params.put("s", 10);
            // The handler runs when the request ends; every path below hides the loading dialog
            // and clears isRefresh except a success callback with a status other than 200.
            HttpUtil.post("https://www.r2-service.example/R2houtai/card/getImpowerList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    mDataLoadingDialog.dismiss();
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    isRefresh = false;
                    if (n > 1) {
                        n--;
                    }
                    authListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        mDataLoadingDialog.dismiss();
                        isRefresh = false;
                        authListView.onRefreshComplete();
                        Gson gson = new Gson();
                        // Checks the raw body text for the digits 200 before parsing; only when
                        // they are absent is the body checked for 801.
                        if (responseString.contains("200")) {
                            CardAuthListInfo info = gson.fromJson(responseString, CardAuthListInfo.class);
                            if (info != null) {
                                // Pages after the first are appended, so with n equal to 2 the ten
                                // new items follow the existing ten; page 1 replaces the whole
                                // list.
                                if (n>1){
                                    mDataLists.addAll(info.getData().getResult().getDatas());
                                    mAdapter.setData(mDataLists);
                                    mAdapter.notifyDataSetChanged();
                                }
                                else{
                                    // The cast holds because Gson builds List fields as ArrayList;
                                    // the new list is passed to the adapter so later appends reach
                                    // it.
                                    mDataLists = (ArrayList<CardAuthListInfo.DataBean.ResultBean.DatasBean>) info.getData().getResult().getDatas();
                                    mAdapter.setData(mDataLists);
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Read after every successful parse, so onPullUpToRefresh compares
                                // n against the latest page count.
                                totalpage=info.getData().getResult().getTotalpage();
                            }
                        }else if(responseString.contains("801")){
                            SweetAlertDialog dialog=new SweetAlertDialog(CardAuthActivity.this, SweetAlertDialog.ERROR_TYPE);
                            dialog.setTitleText("提示");
                            dialog.setContentText(CardAuthActivity.this.getResources().getString(R.string.token_lose));
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // On confirm, the stored token is cleared and isFirstLogin is
                                    // set to false before the main activity is finished and the
                                    // login screen is started with CLEAR_TOP.
                                    BaseApplication.getInstance().getSp().edit().putBoolean("isFirstLogin", false).commit();
                                    BaseApplication.getInstance().getSp().edit().putString("token","").commit();
                                    AppManager.getAppManager().finishMainActivity();
                                    CommonUtil.startActivity(CardAuthActivity.this, LoginNewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }

                            });
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 说明文本
     */
    private void showExplainDialog() {
        // Each popup calls backgroundAlpha with 0.5 when it opens and with 1 on every close path.
        backgroundAlpha(0.5f);
        mView = View.inflate(this, R.layout.explain_auth_dialog, null);
        // Not focusable, and the popup is stored in the shared mPopupWindow field, replacing
        // whichever popup was opened before.
        mPopupWindow = new PopupWindow(mView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        LinearLayout closrLayout = (LinearLayout) mView.findViewById(R.id.ll_close);
        TextView content_text = (TextView) mView.findViewById(R.id.content_text);
        // The explanation text names the S card for type "2" and the N card for type "1"; other
        // types keep the layout's text.
        if ("2".equals(LoginManager.getUserInfo().getCardType())) {
            content_text.setText("添加授权后，其他用户用已授权手机号支付时，可使用您的S卡进行支付。在其支付时，仍需填写您所设置的支付密码。");
        } else if ("1".equals(LoginManager.getUserInfo().getCardType())) {
            content_text.setText("添加授权后，其他用户用已授权手机号支付时，可使用您的N卡进行支付。在其支付时，仍需填写您所设置的支付密码。");
        }
        closrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        //显示位置
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        // Returning false lets every touch fall through to the popup's own handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        // Resets the alpha when the popup is closed by an outside touch as well as by the close
        // button.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Returning false consumes no key, so key events keep their default handling.
        mView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * 添加授权
     */
    private void showAddDialog() {
        backgroundAlpha(0.5f);
        mView = View.inflate(this, R.layout.add_auth_dialog, null);
        // Created focusable so the name and phone fields can take keyboard input.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView cancelText = (TextView) mView.findViewById(R.id.cancel_text);
        TextView confirmText = (TextView) mView.findViewById(R.id.confirm_text);
        nameEdit = (EditText) mView.findViewById(R.id.name_edit);
        phoneEdit = (EditText) mView.findViewById(R.id.phone_edit);
        // Touching the phone field forces the soft keyboard to toggle; returning false still lets
        // the EditText take focus and place the cursor.
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                return false;
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and the request both happen in doAddData, which closes the popup only
                // when the server accepts the add.
                doAddData();
            }

        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });

        //显示位置
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow applies focusability changes only at the next show or update, so the popup
        // already on screen stays focusable as constructed.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * 添加到列表
     */
    private void doAddData() {
        // Both values are trimmed before the checks, so input of only spaces counts as empty.
        phoneString = phoneEdit.getText().toString().trim();
        nameString = nameEdit.getText().toString().trim();

        // Checks run in order and stop at the first failure: name empty, then phone empty, then
        // the CommonUtil.isMobileNO format check; each failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(nameString)) {
            ToastUtils.showToast(this, "名字不能为空");
        } else if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showToast(this, "手机号码不能为空");
        } else if (!CommonUtil.isMobileNO(phoneString)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
        } else {
            mDataLoadingDialog.show();
            // When offline or when the request fails, the popup stays open with the typed values,
            // so the user can retry.
            if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
                new SweetAlertDialog(this).setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
                mDataLoadingDialog.dismiss();
            } else {
                RequestParams params = new RequestParams();
                // Links the typed phone number and name to the signed-in user's card number.
                params.put("cardNumber", LoginManager.getUserInfo().getCardNumber());
                params.put("impowerNumber", phoneString);
                params.put("impowerName", nameString);
                HttpUtil.post("https://www.r2-service.example/R2houtai/card/addImpowerUser", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        mDataLoadingDialog.dismiss();
                        ToastUtil.showShort(R.string.title_request_server_fail);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (statusCode == 200) {
                            mDataLoadingDialog.dismiss();
                            if (responseString != null) {
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                                // Unlike the list load, the add compares the parsed status field
                                // exactly with "200".
                                if ("200".equals(baseResult.status)) {
                                    AddSuccessInfo info = gson.fromJson(responseString, AddSuccessInfo.class);
                                    ToastUtils.showToast(CardAuthActivity.this, "添加成功");
                                    // On success the popup is closed, the dim is cleared, and the
                                    // list is reloaded from page 1.
                                    mPopupWindow.dismiss();
                                    backgroundAlpha(1f);
                                    n = 1;
                                    getAuthListData();
                                } else {
                                    // Any other status shows the server's message and keeps the
                                    // popup open.
                                    ToastUtils.showToast(CardAuthActivity.this, baseResult.msg);
                                }


                            }
                        }

                    }
                });
            }
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The reset to page 1 happens only when no load is running, so the next load replaces the
        // list.
        if (!isRefresh){
            n=1;
            getAuthListData();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next page only while pages remain; for example, with totalpage 3, pulls at n 1
        // and 2 load pages 2 and 3, and a pull at n 3 shows no more.
        if (totalpage>n){
            // A pull-up during a running load does nothing here; the running load ends the pull
            // animation when it finishes.
            if (!isRefresh){
                n=n+1;
                getAuthListData();
            }
        }else{
            // With no next page, no request ends the gesture, so the pull animation is completed
            // here 1000 ms later.
            authListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    authListView.onRefreshComplete();
                }
            }, 1000);
            ToastUtil.showShort("没有更多了");
        }

    }

    @Override
    public void OnFinshCallBack() {
        // The adapter calls back here to reload the list from page 1.
        n = 1;
        getAuthListData();
    }
}
