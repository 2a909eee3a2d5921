/*
 * Shows a list of image URLs as swipeable full-screen pages. onCreate reads the URLs and the start
 * index from the intent. An inline PagerAdapter builds one ImageView per page and loads it through
 * Glide. A page listener keeps the "n/total" indicator in step with the shown page.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows an interpreter's photos full screen, one a page, starting at the tapped one. Extras:
 * "image_urls" (ArrayList of String) and "image_index" (int). Tapping a photo closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> imageUrls;
    private TextView indicatorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list, so the adapter and the indicator never see null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        // Without the extra, the pager starts on the first photo.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        indicatorText = (TextView) findViewById(R.id.image_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page gets a new ImageView, which is added to the container and returned as the
            // page key; isViewFromObject matches that key by identity, and destroyItem removes it.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The head icon shows while the image loads and stays when the URL fails to load.
                Glide.with(ImagePagerActivity.this).load(imageUrls.get(position))
                        .placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(index);
        // The index is read back from the pager because setCurrentItem keeps it inside the page
        // range; for example, index 7 with three photos shows "3/3". Setting the text here also
        // fills it before any page change is reported.
        showIndicator(viewPager.getCurrentItem());
    }

    /**
     * Shows "3/5" for the third of five photos.
     */
    private void showIndicator(int position) {
        // position is zero-based, so position 0 of four photos reads "1/4".
        indicatorText.setText((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void doReload() {

    }
}
