/*
 * Lets the user choose a city from a domestic or a foreign list and hands it back to the caller.
 * Both list fragments share one container: they are looked up by tag when the activity is
 * recreated, or created and added otherwise, and the radio group shows one while hiding the other.
 * A fragment callback puts the city and a "china" or "foreign" flag into an Intent, sets result
 * code 10012 and finishes.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.fragment.DomesticFragment;
import com.dorraria.r2customer_escort.fragment.ForeignFragment;
import com.dorraria.r2customer_escort.util.AppManager;

public class SelectCityBigActiviy extends BaseActivity implements View.OnClickListener, ForeignFragment.OnForeignClickListener, DomesticFragment.OnDomesticClickListener {
    private LinearLayout backLayout;
    private RadioGroup city_type;
    private RadioButton rb_domestic, rb_foreign;

    private DomesticFragment domesticFragment;
    private ForeignFragment foreignFragment;
    private FragmentTransaction fragmentTransaction;
    private static final String[] FRAGMENT_TAG = {"domestic", "foreign"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        AppManager.getAppManager().addActivity(this);
        TCAgent.onPageStart(this, "选择城市");
        initview(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "选择城市");
    }


    public void initview(Bundle savedInstanceState) {
        backLayout = (LinearLayout) findViewById(R.id.title_left_linearlayout);
        backLayout.setOnClickListener(this);
        // The tags are the fragments' canonical class names, the same strings used when adding
        // them, so after recreation the fragments kept by the fragment manager are found here
        // instead of being added a second time.
        domesticFragment = (DomesticFragment) getSupportFragmentManager().findFragmentByTag(DomesticFragment.class.getCanonicalName());
        foreignFragment = (ForeignFragment) getSupportFragmentManager().findFragmentByTag(ForeignFragment.class.getCanonicalName());
        boolean addDomestic = domesticFragment == null;
        boolean addForeign = foreignFragment == null;
        if (addDomestic) domesticFragment = new DomesticFragment();
        if (addForeign) foreignFragment = new ForeignFragment();
        // Listeners are set on found and newly created fragments alike, because the callbacks must
        // reach this activity instance.
        domesticFragment.setOnDomesticClickListener(this);
        foreignFragment.setOnForeignClickListener(this);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added in its own transaction, and a fragment that was found by tag is
        // not added again.
        if (addDomestic) fragmentTransaction.add(R.id.fl_city, domesticFragment, domesticFragment.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addForeign) fragmentTransaction.add(R.id.fl_city, foreignFragment, foreignFragment.getClass().getCanonicalName());
        fragmentTransaction.commitAllowingStateLoss();
        fragmentTransaction.hide(foreignFragment);
        fragmentTransaction.show(domesticFragment);
        city_type = (RadioGroup) findViewById(R.id.city_type);
        rb_domestic = (RadioButton) findViewById(R.id.rb_domestic);
        rb_foreign = (RadioButton) findViewById(R.id.rb_foreign);
        city_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching hides the other fragment instead of replacing it, so both keep their
                // state while the user moves between the tabs.
                switch (checkedId) {
                    case R.id.rb_domestic:
                        getSupportFragmentManager().beginTransaction()
                                .hide(foreignFragment)
                                .show(domesticFragment)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.rb_foreign:
                        getSupportFragmentManager().beginTransaction()
                                .hide(domesticFragment)
                                .show(foreignFragment)
                                .commitAllowingStateLoss();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_linearlayout:
                // The back control finishes without setting a result, so the caller receives no
                // city.
                this.finish();
                break;
        }
    }

    @Override
    public void finish(View v) {

    }

    @Override
    protected void doReload() {

    }

    @Override
    public void OnForeignCallBack(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("cityFlag", "foreign");
        // Both callbacks use the same result code; the caller tells them apart only by the
        // cityFlag extra.
        setResult(10012, intent);
        this.finish();
    }

    @Override
    public void OnDomesticCallBack(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("cityFlag", "china");
        setResult(10012, intent);
        this.finish();
    }
}
