/*
 * Shows a three-page swipeable guide made from local mipmap images, with a circle indicator bound
 * to the pager. onCreate builds the pager and adapter in initView, then gives the pager focus. The
 * page-change listener and the back and reload hooks are left empty.
 */
package com.dorraria.r2customer_escort.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.adapter.GuideViewPagerAdapter;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.widget.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{
	
	private List<Integer> first_imgs = null;
	private ArrayList<String> imgsList;
	private GuideViewPagerAdapter guideAdapter;
	private AutoScrollViewPager viewPager;
	private PageIndicator mIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
		setFocus();
	}

	@Override
	public void finish(View view) {
		
	}

	@Override
	protected void doReload() {
		
	}
	
	/**
	 * The indicator is bound after the adapter is set; the pages come from the image id list
	 * handed to GuideViewPagerAdapter.
	 */
	private void initView() {
		first_imgs = new ArrayList<>();
		first_imgs.add(R.mipmap.guide1);
		first_imgs.add(R.mipmap.guide2);
		first_imgs.add(R.mipmap.guide3);
		viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager_guide);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_guide);
		guideAdapter = new GuideViewPagerAdapter(GuideActivity.this, first_imgs);
		// A limit of 100 is far above the three pages, so every page stays loaded while swiping.
		viewPager.setOffscreenPageLimit(100);
		viewPager.setAdapter(guideAdapter);
		mIndicator.setViewPager(viewPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Makes the pager focusable in touch mode and requests focus from both paths.
	 */
	private void setFocus() {
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
		viewPager.requestFocusFromTouch();
	}

	/**
	 * Drops the image list reference as the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(first_imgs != null)
			first_imgs = null;
		GuideActivity.this.finish();
	}
	
}
