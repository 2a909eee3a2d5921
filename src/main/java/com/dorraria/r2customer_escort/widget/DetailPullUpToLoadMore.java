package com.dorraria.r2customer_escort.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages one above the other, usually two DetailScrollViews: the interpreter cards
 * and, below them, the detail. Pulling up at the bottom of the first page moves to the second and
 * tells the callback true; pulling down at the top of the second goes back and tells it false.
 */
public class DetailPullUpToLoadMore extends ViewGroup {

    public interface DetailLoadCallBack {
        void detailLoadCallBack(Boolean isLoad);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private DetailLoadCallBack mDetailLoadCallBack;
    /** 0 = first page shown, 1 = second page shown. */
    private int mCurrentPage = 0;
    private float mDownX, mDownY, mLastY;

    public DetailPullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setdetailLoadCallBack(DetailLoadCallBack detailLoadCallBack) {
        mDetailLoadCallBack = detailLoadCallBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (mScroller.isFinished()) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
                    return false;
                }
                mLastY = ev.getY();
                // Pulling up at the end of the first page, or down at the start of the second.
                if (mCurrentPage == 0 && dy < 0 && !getChildAt(0).canScrollVertically(1)) {
                    return true;
                }
                if (mCurrentPage == 1 && dy > 0 && !getChildAt(1).canScrollVertically(-1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int scrollY = getScrollY() - (int) (event.getY() - mLastY);
                scrollTo(0, Math.max(0, Math.min(getHeight(), scrollY)));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull of a fifth of the height turns the page, a shorter one springs back.
                int pulled = mCurrentPage == 0 ? getScrollY() : getHeight() - getScrollY();
                showPage(pulled > getHeight() / 5 ? 1 - mCurrentPage : mCurrentPage);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showPage(int page) {
        int targetY = page * getHeight();
        mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
        invalidate();
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mDetailLoadCallBack != null) {
                mDetailLoadCallBack.detailLoadCallBack(page == 1);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
