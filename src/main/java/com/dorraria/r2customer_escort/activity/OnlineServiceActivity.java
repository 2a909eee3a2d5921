/*
 * Shows the online customer service screen, setting its layout and the title text on the bar
 * prepared by actionBar().
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;

public class OnlineServiceActivity extends BaseActivity {

    /**
     * Launches the screen with the given int stored as the "tabId" extra of the intent.
     */
    public static void open(Context context, int test) {
        Intent intent = new Intent(context,OnlineServiceActivity.class);
        intent.putExtra("tabId",test);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        actionBar();
        mTextView.setText("在线客服");

    }

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View view) {
        // Closes the screen through the standard Activity.finish().
        finish();
    }
}
