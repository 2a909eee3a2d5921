/*
 * Stands in for the NetEase Qiyu SDK's PullableListView (com.qiyukf.unicorn.widget.pulltorefresh),
 * which Maven Central does not serve: a plain ListView.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is pulled here (see PullToRefreshLayout), so the switch changes nothing. */
    public void setPullUpEnabled(boolean pullUpEnabled) {
    }
}
