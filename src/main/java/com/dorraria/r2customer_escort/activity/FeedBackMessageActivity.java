/*
 * Shows the feedback conversation for one order as a chat-style list and lets the user post a new
 * message. initview takes the order fields from the intent extras or from saved state, binds the
 * views and calls getData. getData loads the history and adds a blank entry after each server
 * message. Sending adds the typed text to the list, posts an auto-reply entry one second later and
 * calls addData to upload the text. The send button works only once getData has stored a parsed
 * response, and afterTextChanged enables it only while the input is non-empty.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.FeedBackMessageAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.BaseResult;
import com.dorraria.r2customer_escort.bean.FeedBackMessageBean;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.dorraria.r2customer_escort.util.ToastUtil;
import com.dorraria.r2customer_escort.widget.DataLoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * Implements TextWatcher so that edits in et_message can turn the send button on and off.
 */
public class FeedBackMessageActivity extends BaseActivity implements TextWatcher {
    private Button ll_send;
    private ListView lv_message;
    private EditText et_message;
    private TextView tv_send;
    /**
     * Backing list shared with the adapter; getData and the send handler only append to it, so
     * entries pile up in arrival order.
     */
    private ArrayList<FeedBackMessageBean.List1> list = new ArrayList<>();
    private FeedBackMessageAdapter adapter;
    /**
     * The first five fields are read in initview, saved in onSaveInstanceState and sent as request
     * parameters; message holds the last sent text so addData can upload it after the input is
     * cleared.
     */
    private String orderId, mobile, name, meeting, payflag, message;
    private DataLoadingDialog progressDialog;
    /**
     * Stays null until a getData response containing "200" is parsed; the send click does nothing
     * while it is null.
     */
    private FeedBackMessageBean feedBackMessageBean;
    private boolean isFefresh = false;

    /**
     * Click handler declared by BaseActivity; it just closes the screen.
     */
    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_message);
        actionBar();
        mTextView.setText("反馈留言");
        // Starts TalkingData page tracking, which onPageEnd in onDestroy ends under the same page
        // name.
        TCAgent.onPageStart(this, "反馈留言");
        // Created before initview because initview calls getData, which shows this dialog.
        progressDialog = new DataLoadingDialog(FeedBackMessageActivity.this);
        initview(savedInstanceState);
    }

    @Override
    protected void doReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "反馈留言");
    }

    /**
     * Saves under the same keys that initview reads back after recreation; message is not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
        outState.putString("mobile", mobile);
        outState.putString("name", name);
        outState.putString("meeting", meeting);
        outState.putString("payflag", payflag);
    }

    public void initview(Bundle savedInstanceState) {
        // On a first launch the order data comes from the intent extras; after recreation it comes
        // from the saved bundle.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            orderId = bundle.getString("orderId");
            mobile = bundle.getString("mobile");
            name = bundle.getString("name");
            meeting = bundle.getString("meeting");
            payflag = bundle.getString("payflag");
        } else {
            orderId = savedInstanceState.getString("orderId");
            mobile = savedInstanceState.getString("mobile");
            name = savedInstanceState.getString("name");
            meeting = savedInstanceState.getString("meeting");
            payflag = savedInstanceState.getString("payflag");
        }
        lv_message = (ListView) findViewById(R.id.lv_message);
        lv_message.setDivider(null);
        et_message = (EditText) findViewById(R.id.et_message);
        ll_send = (Button) findViewById(R.id.ll_send);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // Briefly making the button focusable and requesting focus takes the initial focus away
        // from et_message; focus-in-touch-mode is then turned off so a tap clicks the button at
        // once.
        ll_send.setFocusableInTouchMode(true);
        ll_send.requestFocus();
        ll_send.setFocusableInTouchMode(false);
        et_message.addTextChangedListener(this);
        // The adapter gets the same list instance, so appending to list and notifying refreshes
        // the view.
        adapter = new FeedBackMessageAdapter(FeedBackMessageActivity.this, list);
        lv_message.setAdapter(adapter);
        // Runs after the adapter is attached because the response handler notifies that adapter.
        getData();
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedBackMessageBean != null) {
                    // The template entry from the response is filled with this order's data and
                    // the typed text.
                    FeedBackMessageBean.List1 listBean = feedBackMessageBean.getData().getResult().getResultBean();
                    listBean.setOrderId(Integer.parseInt(orderId));
                    listBean.setMobile(mobile);
                    listBean.setMessage(et_message.getText().toString());
                    listBean.setMeeting(meeting);
                    listBean.setName(name);
                    // The timestamp is stored as epoch milliseconds in string form.
                    listBean.setTime(System.currentTimeMillis() + "");
                    list.add(listBean);
                    adapter.setList(list, feedBackMessageBean.getData().getResult().getLogoimage());
                    adapter.notifyDataSetChanged();
                    // Captured before the field is cleared, because addData reads message.
                    // Clearing fires afterTextChanged, which disables the button again.
                    message = et_message.getText().toString();
                    et_message.setText(null);
                    // Scrolls to the newest entry.
                    lv_message.setSelection(adapter.getCount() - 1);
                    //自动回复
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Same shape as the entries getData adds after each server message:
                            // blank order id, mobile, message, meeting and name, with only the
                            // current time set.
                            FeedBackMessageBean.List1 listBean = feedBackMessageBean.getData().getResult().getResultBean();
                            listBean.setOrderId(0);
                            listBean.setMobile("");
                            listBean.setMessage("");
                            listBean.setMeeting("");
                            listBean.setName("");
                            listBean.setTime(System.currentTimeMillis() + "");
                            list.add(listBean);
                            adapter.setList(list, feedBackMessageBean.getData().getResult().getLogoimage());
                            adapter.notifyDataSetChanged();
                            lv_message.setSelection(adapter.getCount() - 1);
                        }
                    }, 1000);
                    // Uploads the captured message right away; the local list is already updated
                    // whatever the upload result.
                    addData();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text greys the button and disables it. Any character turns it pink and enables it.
        if (TextUtils.isEmpty(s)) {
            ll_send.setTextColor(getResources().getColor(R.color.common_cccccc));
            ll_send.setEnabled(false);
        } else {
            ll_send.setTextColor(getResources().getColor(R.color.common_ff8e8e));
            ll_send.setEnabled(true);
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        isFefresh = true;
        // With no network only a toast is shown: no dialog, no request.
        if (!BaseApplication.getInstance().isNetworkAvailable(FeedBackMessageActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {

            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("source", "1");
            // GET request for this order's messages, with source fixed at "1".
            HttpUtil.get("https://www.feedback-service.example/R2houtai/feedbackOrder/feedbackOrderList", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Dismisses the dialog on failure so it does not stay on screen.
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    progressDialog.dismiss();
                    isFefresh = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    progressDialog.dismiss();
                    // Only HTTP 200 is handled; any other status in onSuccess shows nothing.
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // Success is detected by the text "200" appearing anywhere in the body.
                        // Otherwise the body is parsed as BaseResult and its msg is toasted.
                        if (responseString.contains("200")) {
                            feedBackMessageBean = gson.fromJson(responseString, FeedBackMessageBean.class);
                            // Nothing is added when the result list is empty. With two server
                            // messages A and B, list gains four items: A, a blank entry carrying
                            // A's time, B, and a blank entry carrying B's time.
                            if (feedBackMessageBean != null && feedBackMessageBean.getData().getResult() != null && feedBackMessageBean.getData().getResult().getList().size() > 0) {
                                for (int i = 0; i < feedBackMessageBean.getData().getResult().getList().size(); i++) {
                                    list.add(feedBackMessageBean.getData().getResult().getList().get(i));
                                    FeedBackMessageBean.List1 listBean = feedBackMessageBean.getData().getResult().getResultBean();
                                    listBean.setOrderId(0);
                                    listBean.setMobile("");
                                    listBean.setMessage("");
                                    listBean.setMeeting("");
                                    listBean.setName("");
                                    listBean.setTime(feedBackMessageBean.getData().getResult().getList().get(i).getTime());
                                    list.add(listBean);
                                }
                                // The logo image from the response is passed along with the list
                                // on each refresh.
                                adapter.setList(list, feedBackMessageBean.getData().getResult().getLogoimage());
                                adapter.notifyDataSetChanged();
                                // Scrolls to the last entry after the history loads.
                                lv_message.setSelection(adapter.getCount() - 1);
                            }
                            isFefresh = false;
                        } else {
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            ToastUtil.showShort(baseResult.msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 留言添加
     */
    public void addData() {
        isFefresh = true;
        // Without a network the message stays only in the local list.
        if (!BaseApplication.getInstance().isNetworkAvailable(FeedBackMessageActivity.this)) {
            ToastUtil.showShort(R.string.no_network_title);
        } else {

            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("mobile", mobile);
            params.put("name", name);
            params.put("meeting", meeting);
            params.put("message", message);
            params.put("payflag", payflag);
            params.put("source", "1");
            // Uploads the message with all order fields as GET parameters, with source fixed at
            // "1"; no dialog is shown.
            HttpUtil.get("https://www.feedback-service.example/R2houtai/feedbackOrder/addFeedbackOrder", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.showShort(R.string.title_request_server_fail);
                    isFefresh = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // Same "200" substring test as getData; a successful reply changes nothing
                        // on screen.
                        if (responseString.contains("200")) {
                            isFefresh = false;
                        } else {
                            // On a server-side failure the BaseResult msg is toasted, but the
                            // local entry stays in the list.
                            BaseResult baseResult = gson.fromJson(responseString, BaseResult.class);
                            ToastUtil.showShort(baseResult.msg);
                        }
                    }
                }
            });
        }
    }
}
