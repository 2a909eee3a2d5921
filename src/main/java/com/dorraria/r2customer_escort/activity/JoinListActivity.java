/*
 * Lets a customer review the interpreters who signed up for a service order, drop some, and submit
 * the final choice. initView reads the service id and the preselected groups from the intent
 * extras. It flattens their resumes into getResumeDataList, sums their prices into totalMoney and
 * seeds selectIdList. getData then fetches the order's recommend list, marks the resumes that
 * match the preselected ones, and shows every group expanded. The adapter reports checkbox changes
 * through PersonCallBack, which adjusts totalMoney and replaces selectIdList. Submitting posts the
 * dash-joined ids. Long-pressing a child row deletes that resume on the server after confirmation,
 * then updates totals and counts locally.
 */
package com.dorraria.r2customer_escort.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.JoinExpandAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.RecommondListInfo;
import com.dorraria.r2customer_escort.util.CommonUtil;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.LogUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.view.CustomExpandableListView;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class JoinListActivity extends BaseActivity implements View.OnClickListener, JoinExpandAdapter.PersonCallBack {
    private CustomExpandableListView mListView;
    private TextView priceText;
    private TextView submitText;
    private TextView phoneText;
    private JoinExpandAdapter mAdapter;
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Groups passed in through the "dataList" extra; they only serve to build getResumeDataList.
     */
    private ArrayList<RecommondListInfo.DataBean.ResultBean> getDataList = new ArrayList<>();
    /**
     * Resumes from all passed-in groups, flattened. getData uses them as the set to mark selected
     * in the server data.
     */
    private ArrayList<RecommondListInfo.DataBean.ResultBean.AllResumeListBean> getResumeDataList = new ArrayList<>();
    private ArrayList<RecommondListInfo.DataBean.ResultBean.AllResumeListBean> resumeDataList = new ArrayList<>();
    /**
     * Ids of the selected resumes. It is joined for submit, replaced wholesale by PersonCallBack,
     * and shrinks when a selected resume is deleted.
     */
    private ArrayList<String> selectIdList = new ArrayList<>();
    /**
     * Backing list of the adapter; refilled by getData and edited in place by deleteData.
     */
    private ArrayList<RecommondListInfo.DataBean.ResultBean> dataList;
    private DataLoadingDialog mDataLoadingDialog;
    /**
     * Reused for each submit; cleared before the ids are appended.
     */
    private StringBuilder idSb;
    /**
     * Sum of the selected resumes' prices as whole integers parsed from getPrice. It is shown
     * through CommonUtil.formatMoney after every change.
     */
    private int totalMoney;
    private View view;

    /**
     * Service id from the "id" extra, sent as serviceid in getData, doSubmitData and deleteData.
     */
    private String id = "";

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, JoinListActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_list);

        actionBar();
        mTextView.setText("报名列表");
        initView();
        getData();
    }

    private void initView() {
        // The activity must be started with extras holding "id" and a serializable "dataList".
        id =  (String) getIntent().getExtras().get("id");
        getDataList = (ArrayList<RecommondListInfo.DataBean.ResultBean>) getIntent().getExtras().getSerializable("dataList");
        idSb = new StringBuilder();
        mListView = (CustomExpandableListView) findViewById(R.id.expandable_listview);
        priceText = (TextView) findViewById(R.id.price_text);
        submitText = (TextView) findViewById(R.id.submit_text);
        submitText.setOnClickListener(this);
        mDataLoadingDialog = new DataLoadingDialog(this);
        dataList = new ArrayList<>();
        // Skips null groups and groups with a null or empty resume list; for example, groups
        // holding 2 and 1 resumes give 3 entries.
        if (getDataList != null && getDataList.size() > 0) {
            for (int i = 0; i < getDataList.size(); i++) {
                if (getDataList.get(i) != null && getDataList.get(i).getAllResumeList() != null && getDataList.get(i).getAllResumeList().size() > 0) {
                    for (int m = 0; m < getDataList.get(i).getAllResumeList().size(); m++) {
                        getResumeDataList.add(getDataList.get(i).getAllResumeList().get(m));
                    }
                }
            }
        }

        // Each price goes through Integer.valueOf, so a non-numeric price throws. Prices "300" and
        // "200" give totalMoney 500, shown as "￥" plus formatMoney("500").
        for (int n = 0; n < getResumeDataList.size(); n++) {
            totalMoney += Integer.valueOf(getResumeDataList.get(n).getPrice());
            selectIdList.add(getResumeDataList.get(n).getId());
        }
        priceText.setText("￥" + CommonUtil.formatMoney("" + totalMoney));
        // dataList is still empty here; getData fills it and calls setData after the response.
        mAdapter = new JoinExpandAdapter(this, dataList, selectIdList);
        mAdapter.setPersonCallBack(this);
        mListView.setAdapter(mAdapter);
        //电话客服
        phoneText = (TextView) findViewById(R.id.phone_text);
        phoneText.setOnClickListener(this);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the flat list position into a packed group and child position.
                long packedPosition = mListView.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // childPosition is -1 when a group header is long-pressed, so headers never open
                // the delete dialog.
                if (childPosition != -1) {
                    showDeleteDialog(groupPosition, childPosition);
                }
                // Consumes the long press whether or not a dialog was shown.
                return true;
            }
        });
    }

    /**
     * Requests the recommend list for this service with customerStatus "0", showing the loading
     * dialog until either callback fires.
     */
    private void getData() {
        mDataLoadingDialog.show();
        final RequestParams params = new RequestParams();
        params.put("serviceid", id);
        params.put("customerStatus", "0");
        HttpUtil.post("https://www.escort-app.example/R2houtai/transnworkcompanion/getOrderRecommendList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                ToastUtil.showShort(R.string.title_request_server_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                LogUtil.v("------data----", responseString);
                // Parses only a non-empty 200 response. BaseResult is checked for status "200"
                // before the same text is parsed as RecommondListInfo.
                if (statusCode == 200 && responseString != null && !"".equals(responseString)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                    if (baseResult != null && baseResult.status.equals("200")) {
                        RecommondListInfo recommondListInfo = gson.fromJson(responseString, RecommondListInfo.class);
                        // The list is cleared only after a successful status, so a failed request
                        // leaves the earlier rows in place.
                        dataList.clear();
                        if (recommondListInfo != null) {
                            List<RecommondListInfo.DataBean.ResultBean> result = recommondListInfo.getData().getResult();
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getAllResumeList() != null && result.get(i).getAllResumeList().size() > 0) {
                                        for (int u = 0; u < result.get(i).getAllResumeList().size(); u++) {
                                            // Marks a server resume selected when its id equals
                                            // any preselected resume's id. Cost grows with groups
                                            // times resumes times preselected entries.
                                            for (int o = 0; o < getResumeDataList.size(); o++) {
                                                if (result.get(i).getAllResumeList().get(u).getId().equals(getResumeDataList.get(o).getId())) {
                                                    result.get(i).getAllResumeList().get(u).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (result != null) {
                                dataList.addAll(result);
                            }
                            mAdapter.setData(dataList);
                            // Expands every group after setData so all resumes are visible without
                            // tapping the headers.
                            for (int i = 0; i < dataList.size(); i++) {
                                mListView.expandGroup(i);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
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
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.submit_text) {
            // Clearing first keeps repeated taps from appending twice. Ids ["a","b","c"] become
            // "a-b-c".
            idSb.delete(0, idSb.length());
            for (int i1 = 0; i1 < selectIdList.size(); i1++) {
                if (i1 != selectIdList.size() - 1) {
                    idSb.append(selectIdList.get(i1) + "-");
                } else {
                    idSb.append(selectIdList.get(i1));
                }
            }
            // An empty selection yields an empty string, so the user is asked to choose an
            // interpreter and nothing is sent.
            if (TextUtils.isEmpty(idSb)) {
                ToastUtils.showToast(JoinListActivity.this, "请选择译员");
                return;
            }
            doSubmitData();

        } else if (i == R.id.phone_text) {
            // ACTION_CALL needs CALL_PHONE. When it is not granted, this tap only requests it with
            // request code 110 and places no call.
            Intent intentPhoneHome = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 110);
            } else {
                startActivity(intentPhoneHome);
            }

        }
    }

    private void doSubmitData() {
        mDataLoadingDialog.show();
        final RequestParams params = new RequestParams();
        // ids is the dash-joined string built in onClick.
        params.put("ids", idSb);
        params.put("serviceid", id);
        HttpUtil.post("https://www.escort-app.example/R2houtai/transnworkcompanion/choiceResumes", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                ToastUtil.showShort(R.string.title_request_server_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (statusCode == 200 && responseString != null) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                    // On status "200" the screen closes; any other status dismisses the dialog and
                    // shows nothing.
                    if (baseResult != null && baseResult.status.equals("200")) {
                        ToastUtils.showToast(JoinListActivity.this, "提交成功");
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void PersonCallBack(ArrayList<String> idList, String id, String moneyString, String flag) {
        if (!TextUtils.isEmpty(flag) && "0".equals(flag)) {
            totalMoney -= Integer.valueOf(moneyString);
        } else {
            totalMoney += Integer.valueOf(moneyString);
        }
        priceText.setText("￥" + CommonUtil.formatMoney("" + totalMoney));
        selectIdList = idList;
    }

    private void showDeleteDialog(final int group, final int child) {
        // Full-screen, focusable confirmation popup; only the two buttons dismiss it.
        view = View.inflate(this, R.layout.layout_exit, null);
        final PopupWindow popupWindow = new PopupWindow(view, -1, -1,
                true);
        popupWindow.setTouchable(true);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Button yesbtn = (Button) view.findViewById(R.id.tip_yes_btn);
        yesbtn.setText("确定");
        Button notn = (Button) view.findViewById(R.id.tip_no_btn);
        notn.setText("取消");
        TextView textView = (TextView) view.findViewById(R.id.tip_content_textviews);
        textView.setText("确定要删除此译员吗？");
        yesbtn.setBackgroundResource(R.drawable.common_rightbtn_select);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the resume's userid, plus the positions captured at long-press time, to
                // the server delete.
                deleteData(group, child, dataList.get(group).getAllResumeList().get(child).getUserid());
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

    /**
     * Posts the delete, then updates local state only on status "200". If the resume was selected,
     * its price, the group's choiceNum and its id are removed. acceptedNum always drops by one and
     * the child row is removed. group and child index dataList as it was when the row was
     * long-pressed.
     */
    private void deleteData(final int group, final int child, String userid) {
        mDataLoadingDialog.show();
        final RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("serviceid", id);
        HttpUtil.post("https://www.escort-app.example/R2houtai/transnworkcompanion/deleteResumes", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (statusCode == 200 && responseString != null && !"".equals(responseString)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                    if (baseResult.status.equals("200")) {
                        // Stops at the first matching id, so at most one entry is removed from
                        // selectIdList.
                        for (int i = 0; i < selectIdList.size(); i++) {
                            if (dataList.get(group).getAllResumeList().get(child).getId().equals(selectIdList.get(i))) {
                                totalMoney -= Integer.valueOf(dataList.get(group).getAllResumeList().get(child).getPrice());
                                priceText.setText("￥" + CommonUtil.formatMoney("" + totalMoney));
                                dataList.get(group).setChoiceNum("" + (Integer.valueOf(dataList.get(group).getChoiceNum()) - 1));
                                selectIdList.remove(i);
                                break;
                            }
                        }
                        dataList.get(group).setAcceptedNum("" + (Integer.valueOf(dataList.get(group).getAcceptedNum()) - 1));
                        dataList.get(group).getAllResumeList().remove(child);
                        mAdapter.notifyDataSetChanged();

                        // When the group now has fewer accepted resumes than askNum, the server is
                        // asked to update its recommendations. For example, askNum 3 with
                        // acceptedNum falling from 3 to 2 triggers doSubmit with the group's
                        // serviceid.
                        if (Integer.valueOf(dataList.get(group).getAskNum()) > Integer.valueOf(dataList.get(group).getAcceptedNum())) {
                            doSubmit(dataList.get(group).getServiceid());
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the group's service id to the recommendation update endpoint. On success the response
     * is only logged and no screen state changes.
     */
    private void doSubmit(String serviceid) {
        mDataLoadingDialog.show();
        final RequestParams params = new RequestParams();
        params.put("serviceid", serviceid);
        HttpUtil.post("https://www.escort-app.example/R2houtai/transnworkcompanion/updateOrderRecommend", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShort(R.string.title_request_server_fail);
                mDataLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                if (statusCode == 200 && responseString != null && !"".equals(responseString)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                    if (baseResult.status.equals("200")) {
                        LogUtil.v("------cuo0-0", responseString);
                    }
                }
            }
        });
    }
}
