/*
 * Stands in for the NetEase Qiyu SDK's PullableListView (com.qiyukf.unicorn.widget.pulltorefresh),
 * which Maven Central does not serve: a ListView with a pull-up switch.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {

    private boolean pullUpEnabled = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullUpEnabled(boolean pullUpEnabled) {
        this.pullUpEnabled = pullUpEnabled;
    }
}
