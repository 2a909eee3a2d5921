package com.dorraria.r2customer_escort.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One page of DetailPullUpToLoadMore (the interpreter cards on top, the detail below). Like
 * PersonalDetailScrollView it does not jump to a child that takes focus, such as a list filled later.
 */
public class DetailScrollView extends PersonalDetailScrollView {

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
