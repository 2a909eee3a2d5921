package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.AppManager;

/**
 * The rules for using red packets, opened from the red packet screens.
 */
public class RedPacketRuleActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, RedPacketRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText(R.string.extra_red_packet_rule_title);
        ((TextView) findViewById(R.id.text_page_content)).setText(R.string.extra_red_packet_rule_content);
        TCAgent.onPageStart(this, "红包使用规则");
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void doReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "红包使用规则");
    }
}
