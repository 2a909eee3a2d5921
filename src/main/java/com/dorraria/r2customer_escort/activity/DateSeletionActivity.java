/*
 * Lets the user pick a date range on a calendar list and returns the start and end dates, without
 * clock times, to the calling screen. The DayPickerView reports the first tapped day to
 * onDayOfMonthSelected and the finished range to onDateRangeSelected. The isbegin and isend flags
 * let each callback act only in its own phase. The title-bar confirm button requires both dates,
 * sets a result code chosen by the "key" extra and finishes.
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.calendarlistscreeningview.DatePickerController;
import com.dorraria.r2customer_escort.calendarlistscreeningview.DayPickerView;
import com.dorraria.r2customer_escort.calendarlistscreeningview.SimpleMonthAdapter;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.DateUtil;

public class DateSeletionActivity extends BaseActivity implements DatePickerController, View.OnClickListener {
	/**
	 * The "key" extra that picks the result code on confirm.
	 */
	private String value;
	private DayPickerView dayPickerView;
	private TextView tv_start,tv_end , tv_beginyearandmonth,tv_beginweek,tv_endyearandmonth,tv_endweek  ;
	private ImageView iv_save;
	/**
	 * Range dates from CalendarDay.toString(); endTime is emptied on each new start tap, so
	 * confirm keeps refusing until the range completes.
	 */
	private String beginTime = "" , endTime = "";
	/**
	 * isbegin marks a start day waiting for its range; isend marks a finished range, after which
	 * the next day tap starts over.
	 */
	private boolean isbegin = false , isend = false;
	private LinearLayout ll_leftriqi , ll_rightriqi ;
	@Override
	protected void doReload() {
	}

	@Override
	public void finish(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_selection);
		AppManager.getAppManager().addActivity(this);
		actionBar();
		mTextView.setText("日期选择");
		TCAgent.onPageStart(this, "日期选择");
		title_righzt_linearlayout.setVisibility(View.VISIBLE);
		title_righzt_linearlayout.setOnClickListener(this);
		title_right_text.setText("确定");
		title_right_text.setTextColor(Color.parseColor("#ff8e8e"));
		title_right_text.setVisibility(View.VISIBLE);
		initview();
	}

	public void initview() {
		value = getIntent().getStringExtra("key");
		dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
		dayPickerView.setController(this);
		ll_rightriqi = (LinearLayout) findViewById(R.id.ll_rightriqi);
		ll_leftriqi = (LinearLayout) findViewById(R.id.ll_leftriqi);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
		tv_beginweek = (TextView) findViewById(R.id.tv_beginweek);
		tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
		tv_endweek = (TextView) findViewById(R.id.tv_endweek);
		iv_save = (ImageView) findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);
	}

	@Override
	public int getMaxYear() {
		// Upper year bound for the calendar: the current year plus one.
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		// Handles only the first tap of a range. It shows the month, which is zero-based so month
		// 0 shows as 1月, and the weekday, then hides the end block and clears endTime.
		if (!isbegin){
			tv_beginyearandmonth.setText((month+1)+"月"+day+"日");
			tv_beginweek.setText(DateUtil.getWeek(year + "-" +(month+1)+ "-" + day).getChineseName());
			tv_start.setVisibility(View.GONE);
			ll_leftriqi.setVisibility(View.VISIBLE);
			isbegin = true ;	
			isend = false ;
			endTime ="";
			ll_rightriqi.setVisibility(View.GONE);
			tv_end.setVisibility(View.VISIBLE);
		}
		Log.e("%%", year+"-"+month+"-"+day);
	}

	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
			// Acts once per range because isend is set at the end. A positive comparison keeps the
			// tap order; otherwise both labels and both strings are swapped, so a first tap on
			// month 6 day 20 and a last tap on month 6 day 12 yields 7月12日 to 7月20日.
			if (!isend){
				beginTime = selectedDays.getFirst().toString() ;
				endTime = selectedDays.getLast().toString() ;
				if(DateUtil.compare_date1(endTime, beginTime)>0){
					tv_endyearandmonth.setText((selectedDays.getLast().getMonth()+1)+"月"+selectedDays.getLast().getDay()+"日");
					tv_endweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
				}else{ // 选择的结束日期小于开始日期
					tv_beginyearandmonth.setText((selectedDays.getLast().getMonth()+1)+"月"+selectedDays.getLast().getDay()+"日");
					tv_beginweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
					tv_endyearandmonth.setText((selectedDays.getFirst().getMonth()+1)+"月"+selectedDays.getFirst().getDay()+"日");
					tv_endweek.setText(DateUtil.getWeek(selectedDays.getFirst().toString()).getChineseName());
					beginTime = selectedDays.getLast().toString() ;
					endTime = selectedDays.getFirst().toString()  ;
				}
				tv_end.setVisibility(View.GONE);
				ll_rightriqi.setVisibility(View.VISIBLE);
				isend = true ;
				isbegin = false ;
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right_linearlayout: // 点击确定
				// The extras carry the plain date strings. A "home" key returns 10086, "order"
				// returns 10011, and any other key finishes with no result set.
				if(!beginTime.equals("") && !endTime.equals("")){
						Intent intent = new Intent();
							intent.putExtra("starttime",beginTime);
							intent.putExtra("endtime",endTime);
						if(value.equals("home")){
							setResult(10086, intent);
						}else if(value.equals("order")){
							setResult(10011, intent);
						}
						finish();
				}else{ // 没有选择时间
					new SweetAlertDialog(this).setTitleText("提示").setContentText("请选择预约日期").show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the analytics page opened in onCreate under the same name.
		TCAgent.onPageEnd(this, "日期选择");
	}

}
