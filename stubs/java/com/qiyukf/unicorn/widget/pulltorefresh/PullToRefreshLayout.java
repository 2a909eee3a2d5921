/*
 * Stands in for the NetEase Qiyu SDK's PullToRefreshLayout (com.qiyukf.unicorn.widget.pulltorefresh),
 * which Maven Central does not serve. Plain stand-in: a frame around the list; no pull gesture is
 * tracked, so nothing asks for more.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onLoadMore();
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No pull gesture is tracked, so the listener is never called. */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
    }

    /** result: 0 loaded, 1 failed, 2 nothing more. No loading state is shown, so nothing to end. */
    public void loadMoreFinish(int result) {
    }
}
