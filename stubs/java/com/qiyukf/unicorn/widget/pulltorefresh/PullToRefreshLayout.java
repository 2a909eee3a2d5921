/*
 * Stands in for the NetEase Qiyu SDK's PullToRefreshLayout (com.qiyukf.unicorn.widget.pulltorefresh),
 * which Maven Central does not serve. Plain stand-in: a frame around the list that holds the
 * load-more listener; no pull gesture is tracked, so nothing asks for more.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onLoadMore();
    }

    private OnRefreshListener onRefreshListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** result: 0 loaded, 1 failed, 2 nothing more. No loading state is shown, so nothing to end. */
    public void loadMoreFinish(int result) {
    }
}
