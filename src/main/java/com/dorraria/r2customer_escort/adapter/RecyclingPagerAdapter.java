package com.dorraria.r2customer_escort.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that works like a list adapter: each page comes from getView, and the view of a
 * page that was destroyed is handed back as convertView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final LinkedList<View> scrapViews = new LinkedList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, scrapViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        scrapViews.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the view of the page at position. convertView is the view of a destroyed page, or
     * null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
