package com.dorraria.r2customer_escort.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.LinkedList;

/**
 * A PagerAdapter that works like a list adapter: each page comes from getView, and the view of a
 * page that was destroyed is handed back as convertView for a later page of the same item type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<LinkedList<View>> scrapViews = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        int viewType = getItemViewType(position);
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE && scrapViews.get(viewType) != null) {
            convertView = scrapViews.get(viewType).poll();
        }
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            if (scrapViews.get(viewType) == null) {
                scrapViews.put(viewType, new LinkedList<View>());
            }
            scrapViews.get(viewType).add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages of the same type share recycled views; AdapterView.ITEM_VIEW_TYPE_IGNORE keeps a page
     * out of recycling.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns the view of the page at position. convertView is a recycled view of the same type,
     * or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
