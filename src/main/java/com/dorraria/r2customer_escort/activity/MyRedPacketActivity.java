/*
 * Shows the user's red packets in a pull-to-refresh list, with a banner image loaded separately
 * above it. onCreate builds the views and then fires two independent POST requests: getData fills
 * allDataList and the adapter, while getBannerData sets the banner image and linkUrl. Pulling down
 * calls getData again, which replaces the list rather than appending to it. Tapping the banner
 * opens ActiveActivity with linkUrl, and tapping the detail layout opens RedPacketRuleActivity.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.MyRedPacketAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.RedPacketBannerInfo;
import com.dorraria.r2customer_escort.bean.RedPacketInfo;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtils;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 我的红包
 */

public class MyRedPacketActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    private boolean isRefresh = false;//下拉刷新
    private PullToRefreshListView mListView;

    private MyRedPacketAdapter mAdapter;

    private int currentPage = 1;
    private int totalpage = 1;

    /**
     * Backing list handed to mAdapter; getData clears and refills it on each accepted response.
     */
    private ArrayList<RedPacketInfo.DataBean.ResultBean> allDataList;
    private DataLoadingDialog mDataLoadingDialog;

    private ListView listview;
    private ImageView titleImageView;

    private LinearLayout detailLayout;

    /**
     * Target passed on a banner tap; it stays empty until a banner response carries a non-null
     * skipUrl.
     */
    private String linkUrl = "";


    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void open(final Context context) {
        final Intent intent = new Intent(context, MyRedPacketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_packet);
        actionBar();
        mTextView.setText("我的红包");

        initView();
        // The list and banner requests run in parallel, and neither waits for the other.
        getData();
        getBannerData();

    }

    private void initView(){
        allDataList = new ArrayList<>();
        mDataLoadingDialog = new DataLoadingDialog(this);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setOnRefreshListener(this);
        // PULL_FROM_START enables only the pull-down gesture, which reaches onPullDownToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new MyRedPacketAdapter(this, allDataList, 1);

        View mTv = LayoutInflater.from(this).inflate(R.layout.layout_redpacket_empty,null);

        // The inflated empty layout is shown whenever the adapter has no rows, including after a
        // response with no result.
        mListView.setEmptyView(mTv);

        mListView.setAdapter(mAdapter);


        titleImageView = (ImageView) findViewById(R.id.banner_image);

        titleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with whatever linkUrl holds at tap time, which is empty if no banner
                // response has set it.
                ActiveActivity.open(MyRedPacketActivity.this,linkUrl);
            }
        });

        //查看当前使用规则
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketRuleActivity.open(MyRedPacketActivity.this);
            }
        });


    }

    @Override
    protected void doReload() {

    }

    private void getBannerData(){
        RequestParams params = new RequestParams();
        // Requests banner images of type "1"; only the first entry of the result is used.
        params.put("type","1");
        HttpUtil.post("https://www.backend.example/R2houtai/indexImage/getIndexImageList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the user sees a toast and the banner is hidden.
                ToastUtils.showToast(MyRedPacketActivity.this,"banner图片下载失败");
                titleImageView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A response is accepted only with HTTP 200 and the text "200" anywhere in the
                // body, matched as a substring before Gson parses it.
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Gson gson = new Gson();
                        RedPacketBannerInfo mBannerInfo = gson.fromJson(responseString, RedPacketBannerInfo.class);

                        if (mBannerInfo != null && mBannerInfo.getData() != null && mBannerInfo.getData().getResult() != null && mBannerInfo.getData().getResult().size() > 0) {

                            // A null skipUrl leaves the previous linkUrl in place.
                            if(mBannerInfo.getData().getResult().get(0).getSkipUrl() != null){
                                linkUrl = mBannerInfo.getData().getResult().get(0).getSkipUrl();
                            }


                            // The banner shows only when the image URL is non-empty, loaded into
                            // the view by Glide; every other branch hides it.
                            if (!TextUtils.isEmpty(mBannerInfo.getData().getResult().get(0).getImageUrl())) {
                                titleImageView.setVisibility(View.VISIBLE);
                                Glide.with(MyRedPacketActivity.this).load(mBannerInfo.getData().getResult().get(0).getImageUrl()).into(titleImageView);
                            } else {
                                titleImageView.setVisibility(View.GONE);
                            }
                        } else {
                            titleImageView.setVisibility(View.GONE);
                        }
                    } else {
                        titleImageView.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    //获取数据
    private void getData(){
        // The loading dialog also appears on pull-to-refresh, and both callbacks dismiss it and
        // end the refresh animation.
        mDataLoadingDialog.show();
        RequestParams params = new RequestParams();
        HttpUtil.post("https://www.backend.example/R2houtai/redpack/getRedpackList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mDataLoadingDialog.dismiss();
                isRefresh = false;
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDataLoadingDialog.dismiss();
                isRefresh = false;
                mListView.onRefreshComplete();
                if (statusCode == 200) {
                    if (responseString.contains("200")) {
                        Gson gson = new Gson();
                        RedPacketInfo redPacketInfo = gson.fromJson(responseString,RedPacketInfo.class);
                        // Clearing before adding makes each response replace the list; if the
                        // result is missing, the list stays empty and the empty view shows.
                        allDataList.clear();

                        if(redPacketInfo != null && redPacketInfo.getData() != null && redPacketInfo.getData().getResult() != null) {
                            allDataList.addAll(redPacketInfo.getData().getResult());
                        }
                        // Hands the refilled list to the adapter and redraws the rows.
                        mAdapter.setData(allDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A refresh reloads the whole list from the server.
        getData();
    }

    /**
     * Left empty; the list mode set in initView never enables pull-up.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
