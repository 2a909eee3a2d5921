package com.dorraria.r2customer_escort.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head image of interpreters (cards, order rows, the fly-to-cart animation).
 */
public class NewCircleImageView extends CircleImageView {

    public NewCircleImageView(Context context) {
        super(context, null);
    }

    public NewCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
