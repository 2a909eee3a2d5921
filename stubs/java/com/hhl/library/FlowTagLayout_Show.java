/*
 * Stands in for FlowTagLayout_Show, the app's display-only variant of hhl's FlowTagLayout
 * (com.hhl.library), which Maven Central does not serve: the same row layout of the adapter's tags,
 * whose tags take no clicks.
 */
package com.hhl.library;

import android.content.Context;
import android.util.AttributeSet;

public class FlowTagLayout_Show extends FlowTagLayout {

    public FlowTagLayout_Show(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagsClickable = false;
    }
}
