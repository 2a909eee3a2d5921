/*
 * Lists the user's red packets from the server and returns the chosen packet's id and amount to
 * the caller. initView reads the current selection from the launching intent and sets up the
 * pull-to-refresh list. getData loads the packets and marks the one matching idString. The adapter
 * reports picks through RedCallBack, which overwrites moneyString and idString. Tapping the
 * confirm text sends those two values back with result code 10019 and closes the activity.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.UseRedPacketAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用红包
 */
public class UseRedPacketActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, UseRedPacketAdapter.RedCallBack {
    private LinearLayout detailLayout;
    private PullToRefreshListView mListView;
    private UseRedPacketAdapter mAdapter;
    private ArrayList<RedPacketInfo.DataBean.ResultBean> allDataList;
    private boolean isRefresh = false;
    private String selectId = "";
    /**
     * moneyString and idString hold the pick to be returned; empty strings mean no packet is
     * chosen.
     */
    private String moneyString="";
    private String idString="";
    private DataLoadingDialog mDataLoadingDialog;
    private TextView confirmText;
    private ImageView getRedImage;

    @Override
    protected void doReload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_redpacket);
        actionBar();
        mTextView.setText("使用红包");
        initView();
        getData();
    }

    private void initView() {
        // idString and moneyString start from the incoming values: idString marks a matching
        // packet as selected once the list loads, and confirming without a change hands them
        // back unchanged.
        selectId = getIntent().getStringExtra("selectId");
        idString=selectId;
        moneyString=getIntent().getStringExtra("moneys");
        // flag defaults to 0 when the caller passes none and is handed to the adapter unchanged.
        int flag=getIntent().getIntExtra("flag",0);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mDataLoadingDialog = new DataLoadingDialog(this);
        allDataList = new ArrayList<>();
        // Only pull-down is enabled, so each pull reloads the whole list through getData and the
        // pull-up handler does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
        mAdapter = new UseRedPacketAdapter(this, allDataList,flag);
        mListView.setAdapter(mAdapter);
        // Registering this activity as RedCallBack lets the adapter update moneyString and
        // idString when the user picks a packet.
        mAdapter.setRedCallBack(this);
        getRedImage = (ImageView) findViewById(R.id.get_redpacket);
        getRedImage.setOnClickListener(this);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_layout:
                RedPacketRuleActivity.open(this);
                break;
            case R.id.get_redpacket:
                Intent intent=new Intent(UseRedPacketActivity.this,InvitePrizeActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_text:
                Intent intents = new Intent();
                intents.putExtra("money", moneyString);
                intents.putExtra("id", idString);
                // Confirm returns the current values even when nothing was picked. In that case
                // the extras hold the incoming values, or empty strings after a deselect.
                setResult(10019, intents);
                finish();
                break;
            default:
                break;
        }

    }

    private void getData() {
        mDataLoadingDialog.show();
        // Back presses and outside touches cannot close the loader, so it stays until one of the
        // response handlers dismisses it.
        mDataLoadingDialog.setCancelable(false);
        mDataLoadingDialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        // Only packets with redpackState 1 are requested.
        params.put("redpackState", "1");
        HttpUtil.post("https://www.app.example/R2houtai/redpack/getRedpackList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                isRefresh = false;
                // Failure only stops the loader and the refresh indicator; the list keeps its old
                // contents and shows no message.
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                isRefresh = false;
                mListView.onRefreshComplete();
                if (statusCode == 200 && responseString.contains("200")) {
                    Gson gson = new Gson();
                    RedPacketInfo redpacketInfo = gson.fromJson(responseString, RedPacketInfo.class);
                    if (redpacketInfo != null) {
                        List<RedPacketInfo.DataBean.ResultBean> result = redpacketInfo.getData().getResult();
                        // A null or empty idString marks nothing. Otherwise every packet with an
                        // equal redpackId is marked selected, so a reload keeps the current choice.
                        if (idString != null && !idString.equals("")) {
                            for (int i = 0; i < result.size(); i++) {
                                if (idString.equals(result.get(i).getRedpackId())) {
                                    result.get(i).setSelected(true);
                                }
                            }
                        }
                        // The list is replaced as a whole, so a refresh never duplicates entries.
                        allDataList.clear();
                        allDataList.addAll(result);
                        mAdapter.setData(allDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void RedCallBack(String id, String money) {
        // A pick is recorded only when id and money are both non-empty. If either is null or
        // empty, both are cleared, e.g. RedCallBack("5", "") clears the selection.
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(money)){
            moneyString= money;
            idString=id;
        }else {
            moneyString="";
            idString="";
        }
    }
}
