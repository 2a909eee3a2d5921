/*
 * Lets the user pick a date range on a calendar list and a start and end clock time, then returns
 * both to the calling screen as intent extras. The DayPickerView reports the first tapped day to
 * onDayOfMonthSelected and the finished range to onDateRangeSelected. The isbegin and isend flags
 * alternate between these two phases, so each callback acts only in its turn. Tapping either time
 * area opens an hour/minute picker that writes HH:mm back into that side's label. The title-bar
 * confirm button checks both dates and the two times, sets a result code chosen by the "key" extra
 * and finishes, while a TimeBean passed in pre-fills every field as if a range were already
 * chosen.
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

import com.bigkoo.pickerview.TimePickerView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.TimeBean;
import com.dorraria.r2customer_escort.calendarlistscreeningview.DatePickerController;
import com.dorraria.r2customer_escort.calendarlistscreeningview.DayPickerView;
import com.dorraria.r2customer_escort.calendarlistscreeningview.SimpleMonthAdapter;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHomeFaBuActivity extends BaseActivity implements DatePickerController, View.OnClickListener {
	/**
	 * The "key" extra: "home" or "order" selects the result code on confirm, and any other value
	 * finishes without setting a result.
	 */
	private String value;
	private DayPickerView dayPickerView;
	private TextView left_tv_time ,right_tv_time,tv_start,tv_end , tv_beginyearandmonth,tv_beginweek,tv_endyearandmonth,tv_endweek  ;
	private ImageView iv_save;
	/**
	 * Dates of the chosen range as strings, where empty means not chosen and blocks confirm;
	 * filled from CalendarDay.toString() after a pick, or from the TimeBean when pre-filled.
	 */
	private String beginTime = "" , endTime = "";
	/**
	 * Phase flags: isbegin true means a start day is shown and the range callback is awaited;
	 * isend true means a full range is shown and the next day tap starts a new range.
	 */
	private boolean isbegin = false , isend = false;
	private LinearLayout ll_leftriqi , ll_rightriqi ;
	/**
	 * Pre-filled range from the intent; it is set to null as soon as the user taps a new day,
	 * which makes confirm use the picked date strings unchanged.
	 */
	private TimeBean timebean;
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
		// Paired with onPageEnd in onDestroy under the same page name.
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
		timebean = (TimeBean) getIntent().getSerializableExtra("timebean");
		ll_rightriqi = (LinearLayout) findViewById(R.id.ll_rightriqi);
		ll_leftriqi = (LinearLayout) findViewById(R.id.ll_leftriqi);
		left_tv_time = (TextView) findViewById(R.id.left_tv_time);
		right_tv_time = (TextView) findViewById(R.id.right_tv_time);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
		tv_beginweek = (TextView) findViewById(R.id.tv_beginweek);
		tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
		tv_endweek = (TextView) findViewById(R.id.tv_endweek);
		iv_save = (ImageView) findViewById(R.id.iv_save);
		// Pre-fill puts the screen in the range-complete state (isend true, isbegin false), so the
		// next calendar tap starts a fresh range instead of finishing this one. Stored months are
		// zero-based, hence the +1: a month of 0 is shown as 1月.
		if(timebean !=null){
			dayPickerView.setData(timebean);
			tv_start.setVisibility(View.GONE);
			tv_end.setVisibility(View.GONE);
			ll_leftriqi.setVisibility(View.VISIBLE);
			left_tv_time.setVisibility(View.VISIBLE);
			ll_rightriqi.setVisibility(View.VISIBLE);
			right_tv_time.setVisibility(View.VISIBLE);
			isend = true ;
			isbegin = false ;
			beginTime = timebean.getMselectedbegintime() ;
			endTime = timebean.getMselectedlasttime() ;
			tv_beginyearandmonth.setText((timebean.getMselectedbeginMonth()+1)+"月"+timebean.getMselectedbeginDay()+"日");
			tv_beginweek.setText(DateUtil.getWeek(beginTime).getChineseName());
			tv_endyearandmonth.setText((timebean.getMselectedlastMonth()+1)+"月"+timebean.getMselectedlastDay()+"日");
			tv_endweek.setText(DateUtil.getWeek(endTime).getChineseName());
			right_tv_time.setText(DateUtil.getTimeHHMM(endTime));
			left_tv_time.setText(DateUtil.getTimeHHMM(beginTime));
		}
		left_tv_time.setOnClickListener(this);
		right_tv_time.setOnClickListener(this);
		iv_save.setOnClickListener(this);
		ll_leftriqi.setOnClickListener(this);
		ll_rightriqi.setOnClickListener(this);
	}

	@Override
	public int getMaxYear() {
		return Calendar.getInstance().get(Calendar.YEAR) + 1;
	}

	@Override
	public void onDayOfMonthSelected(int year, int month, int day) {
		// Only the first tap of a range is handled here; while a start is pending, later day taps
		// skip this block and the range is settled in onDateRangeSelected. endTime is cleared and
		// the end block hidden, so confirm is refused until a range completes.
		if (!isbegin){
			tv_beginyearandmonth.setText((month+1)+"月"+day+"日");
			tv_beginweek.setText(DateUtil.getWeek(year + "-" +(month+1)+ "-" + day).getChineseName());
			// 设置默认的时间
			left_tv_time.setText("09:00");
			tv_start.setVisibility(View.GONE);
			ll_leftriqi.setVisibility(View.VISIBLE);
			left_tv_time.setVisibility(View.VISIBLE);
			isbegin = true ;	
			isend = false ;
			endTime ="";
			ll_rightriqi.setVisibility(View.GONE);
			right_tv_time.setVisibility(View.GONE);
			tv_end.setVisibility(View.VISIBLE);
			if(timebean !=null){
				timebean = null ;
			}
		}
		Log.e("%%", year+"-"+month+"-"+day);
	}

	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
			// Runs once per range because isend is set true at the end, and it stays true until
			// the next start tap in onDayOfMonthSelected resets it.
			if (!isend){
				beginTime = selectedDays.getFirst().toString() ;
				endTime = selectedDays.getLast().toString() ;
				// A positive comparison keeps the tap order; otherwise the two days are swapped
				// for labels and strings, and both default times are rewritten. Example: first tap
				// month 4 day 10, last tap month 4 day 3 gives a start label of 5月3日 and an end
				// label of 5月10日.
				if(DateUtil.compare_date1(endTime, beginTime)>0){
					// 设置默认的时间
					tv_endyearandmonth.setText((selectedDays.getLast().getMonth()+1)+"月"+selectedDays.getLast().getDay()+"日");
					tv_endweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
					right_tv_time.setText("18:00");
				}else{ // 选择的结束日期小于开始日期
					tv_beginyearandmonth.setText((selectedDays.getLast().getMonth()+1)+"月"+selectedDays.getLast().getDay()+"日");
					tv_beginweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
					tv_endyearandmonth.setText((selectedDays.getFirst().getMonth()+1)+"月"+selectedDays.getFirst().getDay()+"日");
					tv_endweek.setText(DateUtil.getWeek(selectedDays.getFirst().toString()).getChineseName());
					right_tv_time.setText("18:00");
					left_tv_time.setText("09:00");
					beginTime = selectedDays.getLast().toString() ;
					endTime = selectedDays.getFirst().toString()  ;
				}
				tv_end.setVisibility(View.GONE);
				ll_rightriqi.setVisibility(View.VISIBLE);
				right_tv_time.setVisibility(View.VISIBLE);
				isend = true ;
				isbegin = false ;
			}
	}

	@Override
	public void onClick(View v) {
		// Both the date block and the time label on each side open the picker for that side's
		// time.
		switch (v.getId()) {
			case R.id.ll_leftriqi:
			case R.id.left_tv_time:
				selectTime(left_tv_time);
				break;
			case R.id.ll_rightriqi:
			case R.id.right_tv_time:
				selectTime(right_tv_time);
				break;
			case R.id.title_right_linearlayout: // 点击确定
				// Both date strings must be set; the ordering check then uses only the two HH:mm
				// labels.
				if(!beginTime.equals("") && !endTime.equals("")){
					if(DateUtil.compare_date2(left_tv_time.getText().toString(), right_tv_time.getText().toString()) >=0){
						new SweetAlertDialog(this).setTitleText("提示").setContentText("结束时间必须大于开始时间").show();
					}else{
						Intent intent = new Intent();
						// A null timebean means the dates came from the calendar and are used as
						// they are; a pre-filled range passes its stored strings through
						// DateUtil.getDate first. Either way each extra is a date, a space and the
						// HH:mm label text.
						if(timebean ==null){
							intent.putExtra("starttime",beginTime +" "+left_tv_time.getText().toString());
							intent.putExtra("endtime",endTime+" "+right_tv_time.getText().toString());
						}else{
							intent.putExtra("starttime",DateUtil.getDate(beginTime)+" "+left_tv_time.getText().toString());
							intent.putExtra("endtime",DateUtil.getDate(endTime)+" "+right_tv_time.getText().toString());
						}
						// "home" returns 10086 and "order" returns 10011, so the caller can tell
						// which screen asked.
						if(value.equals("home")){
							setResult(10086, intent);
						}else if(value.equals("order")){
							setResult(10011, intent);
						}
						finish();
					}

				}else{ // 没有选择时间
					new SweetAlertDialog(this).setTitleText("提示").setContentText("请选择预约日期").show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens an hour/minute picker seeded by parsing the label's current HH:mm text, and on
	 * selection writes the new value back into that same label through getTime.
	 */
	public void selectTime(final TextView et){
		TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		pvTime.setFengen(false);
		Calendar.getInstance();
		pvTime.setTime(DateUtil.StringToDate(et.getText().toString()));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setTitle("开始时间/结束时间");
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				et.setText(getTime(date));
			}
		});
		pvTime.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "日期选择");
	}

	/**
	 * Uses a 24-hour pattern, so 2:05 in the afternoon becomes "14:05"; a new formatter is built
	 * on each call.
	 */
	public static String getTime(Date date) {
	    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	    return format.format(date);
	}
}
