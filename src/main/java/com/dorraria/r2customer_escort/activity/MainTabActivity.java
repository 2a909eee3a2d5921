/*
 * Routes the app's start and hosts the three main tabs. On a first run onCreate opens the guide,
 * and without a stored token it opens login; in both cases it then closes itself. Otherwise it
 * registers for EventBus, builds the tab fragments and shows the first one. showTab keeps one tab
 * visible by adding fragments lazily and hiding the rest, with current recording the shown index.
 * onResume switches to the order tab when MainFlag is "1". A successful language-list reply is
 * saved in the cache, and an exit event from MyFragment closes the screen.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dorraria.r2customer_escort.DB.CaCheManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.bean.CommonEvent;
import com.dorraria.r2customer_escort.fragment.HomeFragment;
import com.dorraria.r2customer_escort.fragment.MyFragment;
import com.dorraria.r2customer_escort.fragment.OrderFragment;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * The launcher and the main screen. On the first run it opens the guide, without a saved login
 * token the login screen; else it hosts the home, order and "my" tabs, shown and hidden as the
 * tab bar is tapped.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tabs and tabTexts run in parallel: index 0 is home, 1 is order and 2 is my.
     */
    private Fragment[] tabs;
    private TextView[] tabTexts;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped.
     */
    private int current = -1;

    public static void open(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first-run check comes before the token check, so a new install sees the guide even
        // without a login.
        if (BaseApplication.getInstance().getSp().getBoolean("isFirstIn", true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        if ("".equals(BaseApplication.getInstance().getSp().getString("token", ""))) {
            startActivity(new Intent(this, LoginNewActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_tab);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        tabs = new Fragment[]{HomeFragment.getInstance(), OrderFragment.getInstance(), MyFragment.getInstance()};
        tabTexts = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_order),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tabText : tabTexts) {
            tabText.setOnClickListener(this);
        }
        showTab(0);
        cacheLanguages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BookingDetailsActivity sets MainFlag to "1" when it closes back to the main tabs.
        if (tabs != null && "1".equals(BaseApplication.MainFlag)) {
            BaseApplication.MainFlag = "0";
            showTab(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the tapped tab by comparing the view with each tab text; the matching index is the
        // tab to show.
        for (int i = 0; i < tabTexts.length; i++) {
            if (tabTexts[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                // A fragment is added the first time its tab is chosen and is only shown or hidden
                // after that, so switching tabs keeps its views.
                if (tabs[i].isAdded()) {
                    transaction.show(tabs[i]);
                } else {
                    transaction.add(R.id.main_tab_content, tabs[i]);
                }
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
            tabTexts[i].setSelected(i == index);
        }
        // Committing now makes isAdded true before the next showTab call, and allowing state loss
        // avoids an exception when this runs after the state was saved.
        transaction.commitNowAllowingStateLoss();
        current = index;
    }

    /** NewOrderActivity reads the language list cached under "td". */
    private void cacheLanguages() {
        HttpUtil.post("https://www.app.example/R2houtai/transnworkcompanion/getLanguageList", new RequestParams(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Only a reply whose text contains "200" is cached; a failed request
                        // leaves any earlier cache as it is.
                        if (responseString.contains("200")) {
                            if (CaCheManager.isExists("td")) {
                                CaCheManager.UpdateCachebyUrl("td", responseString);
                            } else {
                                CaCheManager.saveCaChe("td", responseString);
                            }
                        }
                    }
                });
    }

    public void onEvent(CommonEvent commonEvent) {
        if (MyFragment.EXITFLAG.equals(commonEvent.getMsg())) {
            finish();
        }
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
        // A screen that closed early in onCreate never registered, so this check avoids
        // unregistering it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
