/*
 * Shows three grids of service options loaded from the server, and either returns the tapped
 * option to the caller or offers a phone call. onCreate sets up views and click handlers in
 * initView, then getData posts a request. Its success handler fills dataList1, dataList2 and
 * dataList3 from fixed positions in the parsed category tree and attaches a new ServiceAdapter to
 * each grid. Taps in the first two grids send the item back through setResult with code 10010 and
 * close the activity. Taps in the third grid and on the contact layout lead to the call path,
 * which needs the CALL_PHONE permission.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.ServiceAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CategoryDetailInfo;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;
import com.dorraria.r2customer_escort.widget.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class SelectServiceActivity extends BaseActivity implements View.OnClickListener {
    public ServiceTypeCallBack serviceTypeCallBack;
    private DataLoadingDialog mDataLoadingDialog;
    private CategoryDetailInfo mCategoryDetailInfo;
    /**
     * categoryDataList holds the top-level categories from the last successful response. dataList1
     * to dataList3 back gridview1 to gridview3 and are read again by tap position, so each list
     * must stay in step with its grid's adapter.
     */
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean> categoryDataList;
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList1;
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList2;
    private ArrayList<CategoryDetailInfo.DataBean.ResultBean.SecondgroupBean.DataDetailBean> dataList3;
    private ServiceAdapter mServiceAdapter1;
    private ServiceAdapter mServiceAdapter2;
    private ServiceAdapter mServiceAdapter3;
    private MyGridView mGridView1;
    private MyGridView mGridView2;
    private MyGridView mGridView3;
    private View view;
    private LinearLayout contectLayout;

    @Override
    protected void doReload() {

    }

    /**
     * This uses startActivity, so the setResult calls below reach no caller when the activity is
     * opened this way. A caller that wants the chosen service must start it for a result.
     */
    public static void open(Context context, int tabId) {
        Intent intent = new Intent(context, SelectServiceActivity.class);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("选择服务类型");
        // Page tracking starts here and is paired with onPageEnd in onDestroy under the same page
        // name.
        TCAgent.onPageStart(this, "选择服务类型");
        // initView must run before getData, because getData shows mDataLoadingDialog and its
        // success handler writes into the lists and grids created in initView.
        initView();
        getData();
    }

    private void initView() {
        categoryDataList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        dataList2 = new ArrayList<>();
        dataList3 = new ArrayList<>();
        mGridView1 = (MyGridView) findViewById(R.id.gridview1);
        mGridView2 = (MyGridView) findViewById(R.id.gridview2);
        mGridView3 = (MyGridView) findViewById(R.id.gridview3);
        mDataLoadingDialog = new DataLoadingDialog(this);
        contectLayout = (LinearLayout) findViewById(R.id.contact_layout);
        contectLayout.setOnClickListener(this);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the delayed Runnable can read it. The item is looked up in
                // dataList1 when the Runnable runs, 300 ms after the tap, not at tap time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // Only the fifth item (position 4) gets a fixed label and a dash before
                        // its name; every other item returns its bare name, e.g. a tap on position
                        // 2 returns just dataList1.get(2).getName().
                        if (position == 4) {
                            intent.putExtra("result", "生活陪同—" + dataList1.get(position).getName());
                        } else {
                            intent.putExtra("result", dataList1.get(position).getName());
                        }
                        intent.putExtra("imageUrl", dataList1.get(position).getSmallimage());
                        // Both grids use result code 10010, so the caller must read type to tell
                        // them apart: 1 here, 2 from the second grid.
                        intent.putExtra("type", "1");
                        setResult(10010, intent);
                        finish();
                    }
                }, 300);
            }
        });
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // Same rule as the first grid, with this grid's own label before the name
                        // at position 4 and type 2.
                        if (position == 4) {
                            intent.putExtra("result", "商务陪同—" + dataList2.get(position).getName());
                        } else {
                            intent.putExtra("result", dataList2.get(position).getName());
                        }
                        intent.putExtra("imageUrl", dataList2.get(position).getSmallimage());
                        intent.putExtra("type", "2");
                        setResult(10010, intent);
                        finish();
                    }
                }, 300);
            }
        });
        mGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The third grid returns nothing to the caller; every item opens the same call
                // confirmation, so the tapped position is not used.
                showCallDialog();
            }
        });
    }

    /**
     * Inflates dialog_tip into a full-screen, focusable PopupWindow and shows it centered, then
     * fills in its texts and buttons while it is already on screen. Each call builds a new view
     * and popup, and only the view is kept in a field.
     */
    private void showCallDialog() {
        view = View.inflate(this, R.layout.dialog_tip, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView contentText = (TextView) view.findViewById(R.id.tip_content_textview);
        contentText.setText(getResources().getText(R.string.contect_string));
        TextView noteText = (TextView) view.findViewById(R.id.note_text);
        noteText.setVisibility(View.VISIBLE);
        noteText.setText("提示");
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("拨打");
        yesbtn.setTextColor(getResources().getColor(R.color.common_0076FF));
        yesbtn.setBackgroundResource(R.drawable.common_btn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before dialing. Without the CALL_PHONE grant this click
                // only requests the permission with request code 110 and places no call.
                popupWindow.dismiss();
                Intent intentPhoneHome1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                if (ContextCompat.checkSelfPermission(SelectServiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SelectServiceActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    startActivity(intentPhoneHome1);
                }

            }
        });
        // The second button and the divider line are made visible here, which turns the tip layout
        // into a two-button confirmation.
        Button nobtn = (Button) view.findViewById(R.id.tip_no_btn);
        nobtn.setVisibility(View.VISIBLE);
        nobtn.setText("放弃");
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ImageView lineView = (ImageView) view.findViewById(R.id.line);
        lineView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes without calling setResult, so a caller that started this activity for a result gets
     * the default canceled result.
     */
    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_layout:
                // Same dial-or-request-permission step as the popup's call button, but with no
                // confirmation popup first.
                Intent intentPhoneHome1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                if (ContextCompat.checkSelfPermission(SelectServiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SelectServiceActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    startActivity(intentPhoneHome1);
                }
                break;
            default:
                break;
        }
    }

    public void setServiceTypeCallBack(ServiceTypeCallBack serviceTypeCallBack) {
        this.serviceTypeCallBack = serviceTypeCallBack;
    }

    public interface ServiceTypeCallBack {
        void serviceTypeCallBack(String result);
    }

    /**
     * Shows the loader, then checks the network. With no connection it shows an alert, dismisses
     * the loader and sends no request. Otherwise it posts an empty parameter set, and both
     * response handlers dismiss the loader.
     */
    private void getData() {
        mDataLoadingDialog.show();
        if (!BaseApplication.getInstance().isNetworkAvailable(SelectServiceActivity.this)) {
            SweetAlertDialog dialog = new SweetAlertDialog(SelectServiceActivity.this);
            dialog.setTitleText("提示").setContentText(getResources().getString(R.string.no_network_title)).show();
            mDataLoadingDialog.dismiss();
            return;
        }
        RequestParams params = new RequestParams();
        HttpUtil.post("https://www.app.example/R2houtai/transnworkcompanion/getCategoryInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                SweetAlertDialog dialog = new SweetAlertDialog(SelectServiceActivity.this);
                dialog.setTitleText("提示").setContentText(getResources().getString(R.string.title_request_server_fail)).show();
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                // Success needs HTTP 200 and the text 200 anywhere in the body; this is a
                // substring test, not a parse of a status field. Any other body leaves the grids
                // as they were and shows no message.
                if (statusCode == 200 && responseString.contains("200")) {
                    categoryDataList.clear();
                    Gson gson = new Gson();
                    mCategoryDetailInfo = gson.fromJson(responseString, CategoryDetailInfo.class);
                    // An empty result list leaves all three grids unchanged.
                    if (mCategoryDetailInfo.getData().getResult().size() > 0) {
                        for (int i = 0; i < mCategoryDetailInfo.getData().getResult().size(); i++) {
                            categoryDataList.add(mCategoryDetailInfo.getData().getResult().get(i));
                        }
                        dataList1.clear();
                        // The first grid takes the second sub-group (index 1) of the first
                        // category. The second grid takes that category's first sub-group (index
                        // 0), and the third grid takes the first sub-group of the second category.
                        // The response must therefore hold at least two categories, and the first
                        // one needs at least two sub-groups.
                        for (int j = 0; j < categoryDataList.get(0).getSecondgroup().get(1).getData().size(); j++) {
                            dataList1.add(categoryDataList.get(0).getSecondgroup().get(1).getData().get(j));
                        }
                        // A new adapter is built on every load, tagged 1, 2 or 3 to match its
                        // grid.
                        mServiceAdapter1 = new ServiceAdapter(SelectServiceActivity.this, dataList1, "1");
                        mGridView1.setAdapter(mServiceAdapter1);
                        mServiceAdapter1.notifyDataSetChanged();

                        dataList2.clear();
                        for (int k = 0; k < categoryDataList.get(0).getSecondgroup().get(0).getData().size(); k++) {
                            dataList2.add(categoryDataList.get(0).getSecondgroup().get(0).getData().get(k));
                        }
                        mServiceAdapter2 = new ServiceAdapter(SelectServiceActivity.this, dataList2, "2");
                        mGridView2.setAdapter(mServiceAdapter2);
                        mServiceAdapter2.notifyDataSetChanged();

                        dataList3.clear();
                        for (int n = 0; n < categoryDataList.get(1).getSecondgroup().get(0).getData().size(); n++) {
                            dataList3.add(categoryDataList.get(1).getSecondgroup().get(0).getData().get(n));
                        }
                        mServiceAdapter3 = new ServiceAdapter(SelectServiceActivity.this, dataList3, "3");
                        mGridView3.setAdapter(mServiceAdapter3);
                        mServiceAdapter3.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page tracking started in onCreate, under the same page name.
        TCAgent.onPageEnd(this, "选择服务类型");
    }
}
