package com.dorraria.r2customer_escort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;

import java.util.ArrayList;

/**
 * The avatars of an order's interpreters in a grid, used when a language has more than three. The
 * URLs are copied, because the caller refills one list for every row.
 */
public class OrderHeadImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mImageUrls;

    public OrderHeadImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.mContext = context;
        this.mImageUrls = new ArrayList<>(imageUrls);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_head_image, parent, false);
        }
        Glide.with(mContext).load(mImageUrls.get(position)).placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head).into((ImageView) convertView);
        return convertView;
    }
}
