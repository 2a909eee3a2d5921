package com.dorraria.r2customer_escort.activity;

import com.dorraria.r2customer_escort.R;

/**
 * The payment agreement, opened from the pay screen.
 */
public class PayAgreementActivity extends UserAgreementActivity {

    {
        titleId = R.string.extra_pay_agreement_title;
        contentId = R.string.extra_pay_agreement_content;
        pageName = "支付协议";
    }
}
