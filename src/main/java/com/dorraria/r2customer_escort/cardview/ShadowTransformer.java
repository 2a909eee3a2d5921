/*
 * Scales and raises CardViews in a ViewPager as the user swipes, fetching each card from the
 * adapter by position. The constructor registers this object as a page-change listener. On each
 * scroll frame, onPageScrolled works out the swipe direction from the previous offset. It then
 * blends the leaving card and the incoming card between the base elevation and
 * MAX_ELEVATION_FACTOR times it. enableScaling animates the current card between scale 1 and 1.1
 * and sets the flag that onPageScrolled checks. Two optional callbacks receive the selected page
 * index and a last-card signal.
 */
package com.dorraria.r2customer_escort.cardview;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardAdapter mAdapter;

    private float mLastOffset;
    private boolean mScalingEnabled;
    /**
     * Called from onPageSelected with the new page index, and skipped when null.
     */
    public TopScrollCallBack topScrollCallBack;//滑动监听
    /**
     * Receives true when the scrolled position is the last card, and false on every frame that is
     * not leftward.
     */
    public RightScrollCallBack rightScrollCallBack;
    /**
     * Registering here makes scroll and selection events arrive without any further setup.
     */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }
    private int flag = 0;
    public void enableScaling(boolean enable) {
        // Only a change of the flag animates anything, so repeating the current value just
        // reassigns it.
        if (mScalingEnabled && !enable) {//原来是宽大的，要新变窄
            // shrink main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {
                currentCard.animate().scaleY(1f);
                currentCard.animate().scaleX(1f);
            }
        } else if (!mScalingEnabled && enable) {//原来是窄的，需要新变宽
            // grow main card
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null) {

                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }

        // Stored after the animation, so later scroll frames apply scaling only when it is
        // enabled.
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        float realOffset;
        boolean goingLeft;

        float baseElevation = mAdapter.getBaseElevation();
        // A falling offset means a leftward swipe. Equal offsets, and the first frame where
        // mLastOffset is 0, count as rightward.
        if (mLastOffset > positionOffset) {//正在滑动，向左
            // going left
            goingLeft = true;
        } else {
            goingLeft = false;
        }
        Log.e("------",position + "---");
        if (position == mAdapter.getCount() - 1) {
            if (rightScrollCallBack!=null){
                rightScrollCallBack.rightScrollCallBack(true);
            }
        }
        int realCurrentPosition;
        int nextPosition;
        // Leftward, the card at position+1 is being left, so realOffset measures progress toward
        // position. For example, position 2 with offset 0.3 gives current 3, next 2 and realOffset
        // 0.7.
        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            realOffset = 1 - positionOffset;
            if (nextPosition == mAdapter.getCount() - 1) {
                if (rightScrollCallBack!=null){
                    rightScrollCallBack.rightScrollCallBack(true);
                }
            }
        } else {
            // Rightward, the card at position is being left and realOffset equals the raw offset.
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
            if (rightScrollCallBack!=null){
                rightScrollCallBack.rightScrollCallBack(false);
            }
        }
        // Avoid crash on overscroll
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1) {
            // Returning here also leaves mLastOffset unchanged for the next frame.
            return;
        }

        CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);
        if (currentCard != null) {
            if (mScalingEnabled) {
                // Shrinks from 1.1 at realOffset 0 to 1 at realOffset 1. At 0.7 the scale is 1.03.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Falls from base × 8 to base. With base 2 and realOffset 0.7, the elevation is 2 +
            // 2×7×0.3 = 6.2.
            currentCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (1 - realOffset)));
        }

        CardView nextCard = mAdapter.getCardViewAt(nextPosition);

        // We might be scrolling fast enough so that the next (or previous) card
        // was already destroyed or a card from a random position is now in
        // the next (or previous) position.
        // To prevent overlapping shadows on other cards or shadows missing on
        // the sides during scrolling,
        // we force the next card to be in the desired state.
        if (nextCard != null) {
            if (mScalingEnabled) {
                // Mirrors the current card, growing from 1 toward 1.1 as realOffset rises.
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation((baseElevation + baseElevation
                    * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * (realOffset)));
        }

        // Kept so the next frame can compare against it to detect direction.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        if (topScrollCallBack!=null){
            topScrollCallBack.topScrollCallBack(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public interface TopScrollCallBack{
        void topScrollCallBack(int position);
    }
    public void settopScrollCallBack(TopScrollCallBack topScrollCallBack){
        this.topScrollCallBack = topScrollCallBack;
    }

    public interface RightScrollCallBack{
        void rightScrollCallBack(Boolean isRightEnd);
    }
    public void setrightScrollCallBack(RightScrollCallBack rightScrollCallBack){
        this.rightScrollCallBack = rightScrollCallBack;
    }
}
