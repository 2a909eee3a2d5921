package com.dorraria.r2customer_escort.activity;

import com.dorraria.r2customer_escort.R;

/**
 * The payment agreement, opened from the pay screen.
 */
public class PayAgreementActivity extends UserAgreementActivity {

    {
        pageName = "支付协议";
        contentId = R.string.extra_pay_agreement_content;
    }
}
