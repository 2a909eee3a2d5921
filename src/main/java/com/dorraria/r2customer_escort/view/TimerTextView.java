/*
 * Counts down an hour-minute-second time once a second on a main-thread Handler and shows it as
 * text, optionally with a dark block behind each number. setTimes loads the start values and a
 * listener, and beginRun posts the Runnable ttt. Each tick of ttt decrements the time, redraws it
 * through setHms and posts itself again, until stopRun removes it or the time reaches zero. At
 * zero the listener's onTimerListener fires and the run flag drops. On ticks where minutes are 0
 * and seconds are at most 2, onRefreshListener fires.
 */
package com.dorraria.r2customer_escort.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.listener.TimerListener;

public class TimerTextView extends TextView {
	private Context mContext;
	
	/**
	 * Kept exactly as given to setTimes and returned by getTimes; the countdown changes only the
	 * three fields below, so this array never follows the ticks.
	 */
	private long[] times;
	/**
	 * Checked at the start of each tick, so clearing it makes a tick that is already queued do
	 * nothing and stops the reposting.
	 */
	private boolean run=false;
	/**
	 * Chooses the separator setHms gets from ttt: ":" when true, two spaces when false.
	 */
	private boolean isMColon=false;
	private boolean isAddBackgroud=false;
	private TimerListener mTimerListener;
	
	//hour,min,second
	private long mhour,mmin,msecond;
	
	Paint mPaint;
 
	public long[] getTimes() {
		return times;
	}

	/**
	 * @param times time array, the length is 3: hour-minute-second
	 * */
	public void setTimes(long[] times,boolean isMColon,TimerListener timerListener) {
		// Needs at least three entries, or the index reads throw. It neither starts the countdown
		// nor draws anything, so the view keeps its old text until the first tick.
		this.times = times;
		mhour = times[0];
		mmin = times[1];
		msecond = times[2];
		this.isMColon = isMColon;
		mTimerListener = timerListener;
	}
 
	public TimerTextView(Context context) {
		super(context);
	}
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		// The styled attributes are obtained and recycled without any value being read.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.TimerTextView);
		
		mTypedArray.recycle();
	}
 
	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.TimerTextView);
		
		mTypedArray.recycle();
	}
 
	/**
	 * Borrows like a clock. For example 1:00:00 gives second -1, so second becomes 59 and minute
	 * -1, so minute becomes 59 and the hour drops to 0, giving 0:59:59.
	 */
	private void ComputeTime() {
		msecond--;
 
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
			}
		}
 
	}
 
	public boolean isRun() {
		return run;
	}
 
	public void beginRun() {
		// A countdown with no time left starts no run, so a reload that its end asks for can't start another at once.
		if (mhour == 0 && mmin == 0 && msecond == 0) {
			return;
		}
		// The first tick, and so the first redraw, comes one second after this call.
		run = true;
		mHandler.postDelayed(ttt, 1000);// 开始Timer
	}
 
	public void stopRun() {
		run = false;
		// Drops a tick already waiting in the Handler queue; clearing run also stops a tick that
		// is running from posting another.
		mHandler.removeCallbacks(ttt);// 停止Timer
	}
 
	public Handler mHandler = new Handler();
  
	
	// 给时间数字增加背景
	public void AddBackgourd(boolean mIsAddBackgroud){
		 isAddBackgroud = mIsAddBackgroud;
	}
	
	public final Runnable ttt = new Runnable() {
		@Override
		public void run() {
			if (run) {
				if(mhour==0&&mmin==0&&msecond==0){
					if(mTimerListener!=null){
						mTimerListener.onTimerListener();
					}
					removeCallbacks(this);
					// After this isRun reports false, and beginRun would return at once because
					// every field is zero.
					run=false;
				}else{
					ComputeTime();
					if(isMColon){
						setHms(":");
					}else{
						setHms("  ");
					}
					
					// Runs on each tick that lands in the last seconds of an hour. For example,
					// starting from 1:00:03 it fires at 1:00:02, 1:00:01 and 1:00:00, three times
					// in a row.
					if(mmin==0 && msecond<=2 && mTimerListener!=null){
						mTimerListener.onRefreshListener();
					}
					
					mHandler.postDelayed(this, 1000);
				}
			}
		}
	};
	
/**
 * Builds a leading space, then hours, minutes and seconds joined by plus. Each number under 10 is
 * padded to two digits; hours of 100 or more take more digits.
 */
public void setHms(String  plus){
		
		String strTime="";
		
		if(mhour<10){
			strTime += " 0"+mhour+plus;
		}else{
			strTime += " "+mhour+plus;
		}
		if(mmin<10){
			strTime += "0"+mmin+plus;
		}else{
			strTime += mmin+plus;
		}
		if(msecond<10){
			strTime += "0"+msecond;
		}else{
			strTime += msecond;
		}
		if(isAddBackgroud){
			// Offsets are counted from the end because minutes and seconds are always two digits.
			// With ":" and " 05:07:09" (length 9): hEnd=9-4-2=3, mStart=4, sStart=4+2+1=7. With
			// two spaces and " 05  07  09" (length 11): hEnd=3, mStart=5, sStart=9.
			int hEnd = strTime.length() - 4 - 2 * plus.length();
			int mStart = hEnd + plus.length();
			int sStart = mStart + 2 + plus.length();
			SpannableStringBuilder style=new SpannableStringBuilder(strTime); 
			// Each number gets white text on the 333333 background, and each separator after it is
			// drawn in 333333.
			style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.common_333333)), 1, hEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置背景颜色 
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 1, hEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的前景色(文字颜色) 
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_333333)), hEnd, mStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的前景色(文字颜色) 
			
			style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.common_333333)), mStart, mStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置背景颜色 
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), mStart, mStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的前景色(文字颜色) 
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_333333)), mStart + 2, sStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的前景色(文字颜色) 
			
			style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.common_333333)), sStart, sStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置背景颜色 
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), sStart, sStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置的前景色(文字颜色) 
			
			setText(style);
		}else{
			setText(strTime);
		}
		
		
	}



}
