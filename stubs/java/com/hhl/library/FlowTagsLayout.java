/*
 * Stands in for FlowTagsLayout, the app's variant of hhl's FlowTagLayout (com.hhl.library), which Maven
 * Central does not serve. The app only declares fields of this type, so it is the plain tag layout.
 */
package com.hhl.library;

import android.content.Context;
import android.util.AttributeSet;

public class FlowTagsLayout extends FlowTagLayout {

    public FlowTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
