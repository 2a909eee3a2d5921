/*
 * Shows the confirmation screen after a booking or publish, and sends the user on to that order's
 * details. open() packs tabId, id and payFlag into the intent, and initView reads the same keys
 * back. tabId picks the title, images and link text. Tapping the link opens BookingDetailsActivity
 * with id and payFlag, closes the activities registered with AppManager, and posts a "DOGETORDER"
 * event. TCAgent page tracking starts in onCreate and ends in onDestroy.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.Utils;

import de.greenrobot.event.EventBus;

public class OrderSuccessActivity extends BaseActivity {

    private TextView titleText;
    private ImageView imgSuccess;
    private ImageView imgProcess;
    private TextView checkOrderText;

    private String tabId = "";

    private String id = "";

    private String payFlag = "";

    /**
     * The three extra keys written here must match the keys initView reads, or the fields come
     * back null.
     */
    public static void open(Context context, String tabId, String id, String payFlag) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra("tabId", tabId);
        intent.putExtra("id", id);
        intent.putExtra("payFlag", payFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Registering here lets finishAllActivity in the click handler close this screen along
        // with the others.
        AppManager.getAppManager().addActivity(this);
        // The page name must be the same string passed to onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "预约成功界面");
        initView();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title_text);
        imgSuccess = (ImageView) findViewById(R.id.img_success);
        imgProcess = (ImageView) findViewById(R.id.img_process);
        checkOrderText = (TextView) findViewById(R.id.check_order_text);

        tabId = getIntent().getStringExtra("tabId");
        id = getIntent().getStringExtra("id");
        payFlag = getIntent().getStringExtra("payFlag");
        // Any tabId other than "0" or "1", including null or empty, leaves the layout's default
        // title, images and link text unchanged.
        if(!TextUtils.isEmpty(tabId)) {
            if("0".equals(tabId)) {
                titleText.setText("预约成功");
                imgSuccess.setImageResource(R.mipmap.img_subscribe_success);
                imgProcess.setImageResource(R.mipmap.img_process);
                checkOrderText.setText("查看预约");
            }
            if("1".equals(tabId)) {
                titleText.setText("发布成功");
                imgSuccess.setImageResource(R.mipmap.img_subscribe_success_re);
                imgProcess.setImageResource(R.mipmap.img_process_re);
                checkOrderText.setText("查看发布");
            }
        }

        checkOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看订单详情
                Bundle mbundle = new Bundle();
                mbundle.putString("id", id);
                mbundle.putString("payFlag", payFlag);
                // id and payFlag go through as received, so a missing extra reaches the details
                // screen as null.
                Utils.startActivity(OrderSuccessActivity.this, BookingDetailsActivity.class, -1, mbundle);
                // This runs after the details screen is requested, so the details screen is what
                // stays in front once the registered activities close.
                AppManager.getAppManager().finishAllActivity();
                // Other screens can react to the string "DOGETORDER" posted on the default
                // EventBus.
                EventBus.getDefault().post(new CommonEvent("DOGETORDER"));
            }
        });
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "预约成功界面");
    }
}
