/*
 * ScrollView whose delta for bringing a child rectangle on screen is always zero, so focus changes
 * and rectangle requests from children leave the scroll position where it is.
 */
package com.dorraria.r2customer_escort.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PersonalDetailScrollView extends ScrollView {
    public PersonalDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PersonalDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonalDetailScrollView(Context context) {
        super(context);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Zero here means no scroll is applied, whatever rectangle is passed.
        return 0;
    }
}
