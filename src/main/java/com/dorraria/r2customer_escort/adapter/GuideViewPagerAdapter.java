/*
 * Supplies guide pages to a pager, one image resource per page, with a start button on the third
 * page that records the first launch as done and opens the login screen. Pages are built through
 * RecyclingPagerAdapter's getView, and a ViewHolder kept in the view's tag lets a reused view skip
 * inflation. getCount reports the list size, or Integer.MAX_VALUE after setInfiniteLoop(true), and
 * getPosition folds a pager index back onto the list.
 */
package com.dorraria.r2customer_escort.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.activity.LoginCodeActivity;
import com.dorraria.r2customer_escort.base.BaseApplication;
import com.dorraria.r2customer_escort.util.ListUtils;

import java.util.List;

public class GuideViewPagerAdapter extends RecyclingPagerAdapter {

    private Activity activity;
    List<Integer> imgs;
    /**
     * Cached from ListUtils.getSize at construction; getPosition divides by it.
     */
    private int size;
    private boolean isInfiniteLoop;

    public GuideViewPagerAdapter(Activity activity, List<Integer> imgs) {
        this.imgs = imgs;
        this.activity = activity;
        size = ListUtils.getSize(imgs);
        isInfiniteLoop = false;

    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imgs);
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // For example, with 3 images and looping on, pager index 7 maps to 7 % 3 = 1, the second
        // image.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_guide_viewpager, null);
            holder.imageView = (ImageView) view.findViewById(R.id.img_guide_imageview);
            holder.guideStartLayout = (LinearLayout) view.findViewById(R.id.guide_start_layout);
            holder.startBtn = (ImageView) view.findViewById(R.id.guide_start_btn);

            // Image and button setup run only when a view is first inflated; a reused view is
            // returned with its earlier content.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setBackgroundResource(imgs.get(position));
            // Position 2 is the third page, the only one that shows the start layout and its
            // button.
            if (position == 2) {
                holder.guideStartLayout.setVisibility(View.VISIBLE);
                holder.startBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goLogin();
                        //login
                    }
                });
            } else {
                holder.guideStartLayout.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        return view;
    }

    private static class ViewHolder {

        ImageView imageView;
        LinearLayout guideStartLayout;
        ImageView startBtn;
    }

    private void goLogin() {
        //第一次进入标记,并进入登录界面
        BaseApplication.getInstance().getSp().edit().putBoolean("isFirstIn", false).commit();
        activity.startActivity(new Intent(activity, LoginCodeActivity.class));
        // Finishing removes the guide from the back stack, so Back from the login screen does not
        // return here.
        activity.finish();
    }

    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * Writes the same false flag into the private preferences file named by
     * SHAREDPREFERENCES_NAME.
     */
    private void setGuided() {
        SharedPreferences preferences = activity.getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();   //提交修改
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public GuideViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
