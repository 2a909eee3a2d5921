/*
 * Shows a fixed text page. onCreate puts pageName in the title bar and the contentId string in the
 * text view, and the same pageName opens and closes the analytics page.
 */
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
 * The user agreement, opened from registration and login.
 */
public class UserAgreementActivity extends BaseActivity {

    /**
     * The page's title (also its analytics name) and text; RedPacketRuleActivity and
     * PayAgreementActivity set their own.
     */
    protected String pageName = "用户协议";
    /**
     * Subclass instance initializers run after these field initializers and before onCreate, so
     * the values they set are the ones shown.
     */
    protected int contentId = R.string.extra_user_agreement_content;

    public static void open(Context context) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both the common title bar and text_page_content.
        setContentView(R.layout.activity_text_page);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText(pageName);
        ((TextView) findViewById(R.id.text_page_content)).setText(contentId);
        TCAgent.onPageStart(this, pageName);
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
        TCAgent.onPageEnd(this, pageName);
    }
}
