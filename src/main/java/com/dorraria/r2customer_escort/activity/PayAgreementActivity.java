package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.AppManager;

/**
 * The payment agreement, opened from the pay screen.
 */
public class PayAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText(R.string.extra_pay_agreement_title);
        ((TextView) findViewById(R.id.text_page_content)).setText(R.string.extra_pay_agreement_content);
        TCAgent.onPageStart(this, "支付协议");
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
        TCAgent.onPageEnd(this, "支付协议");
    }
}
