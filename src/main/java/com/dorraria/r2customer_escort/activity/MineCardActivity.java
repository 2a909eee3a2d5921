/*
 * Shows the signed-in user's card from LoginManager. The card letter, number and record label are
 * chosen by card type. The three rows open the record, authorisation and pay password screens. The
 * title also serves as the analytics page name, which is started in onCreate and ended in
 * onDestroy.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.DB.LoginManager;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.util.AppManager;

/**
 * The user's activated card (card type "1" N卡, "2" S卡, from the stored login): its type and
 * number, and the ways on to its records, its authorised users and its pay password.
 */
public class MineCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so that onDestroy ends the same analytics page that onCreate started.
     */
    private String pageName;

    public static void open(Context context) {
        Intent intent = new Intent(context, MineCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_card);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        // Only card type "2" counts as S; any other value, including a missing one, shows N.
        boolean sCard = "2".equals(LoginManager.getUserInfo().getCardType());
        String cardLetter = sCard ? "S" : "N";
        // For card type "2" the title becomes "我的S卡".
        pageName = "我的" + cardLetter + "卡";
        mTextView.setText(pageName);
        TCAgent.onPageStart(this, pageName);

        ((TextView) findViewById(R.id.mine_card_type_text)).setText(cardLetter + "卡");
        ((TextView) findViewById(R.id.mine_card_number_text)).setText("卡号：" + LoginManager.getUserInfo().getCardNumber());
        TextView recordText = (TextView) findViewById(R.id.mine_card_record_text);
        // An S card lists bills and an N card lists spending, so the row's label differs while
        // both open CardRecordActivity.
        recordText.setText(sCard ? "S卡账单" : "N卡消费记录");
        ((TextView) findViewById(R.id.mine_card_auth_text)).setText(cardLetter + "卡授权");
        recordText.setOnClickListener(this);
        findViewById(R.id.mine_card_auth_text).setOnClickListener(this);
        findViewById(R.id.mine_card_pay_pwd_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids other than the three rows are ignored.
        switch (v.getId()) {
            case R.id.mine_card_record_text:
                CardRecordActivity.open(this);
                break;
            case R.id.mine_card_auth_text:
                CardAuthActivity.open(this);
                break;
            case R.id.mine_card_pay_pwd_text:
                ModifyPayPwdActivity.open(this);
                break;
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
        // Uses the stored pageName rather than reading the card type again.
        TCAgent.onPageEnd(this, pageName);
    }
}
