/*
 * Shows the "关于" screen with the version label taken from BaseApplication.verName, and registers
 * itself with AppManager. It reports the page to TCAgent on create and again on destroy. The
 * static open method starts the screen with a plain Intent.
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
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.util.AppManager;

public class AboutActivity extends BaseActivity{

    private TextView versionText;

    public static void open(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("关于");
        // This page name must match the one passed to onPageEnd in onDestroy for TCAgent to pair
        // the two calls.
        TCAgent.onPageStart(this, "关于");
        initView();
    }

    private void initView(){
        versionText = (TextView) findViewById(R.id.version_text);
        // verName is read at the moment the view is built and is appended directly after the "v".
        versionText.setText("那啥陪同版 v"+ BaseApplication.verName);
    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "关于");
    }
}
