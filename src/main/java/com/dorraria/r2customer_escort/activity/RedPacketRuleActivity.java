package com.dorraria.r2customer_escort.activity;

import android.content.Context;
import android.content.Intent;

import com.dorraria.r2customer_escort.R;

/**
 * The rules for using red packets, opened from the red packet screens.
 */
public class RedPacketRuleActivity extends UserAgreementActivity {

    {
        pageName = "红包使用规则";
        contentId = R.string.extra_red_packet_rule_content;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, RedPacketRuleActivity.class);
        context.startActivity(intent);
    }
}
