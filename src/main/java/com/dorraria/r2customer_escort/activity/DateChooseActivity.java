/*
 * Lets the user pick a service date range on a calendar and a start and end clock time, then
 * passes them on. DayPickerView calls back through DatePickerController. The first day tap sets
 * the begin day, and onDateRangeSelected completes the range; isbegin and isend track which tap
 * comes next. A TimeBean extra restores an earlier selection. The title-bar "确定" button checks the
 * choice, then either opens OrderActivity ("submit") or returns result 10011 to the caller
 * ("order").
 */
package com.dorraria.r2customer_escort.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.TimePickerView;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.r2customer_escort.R;
import com.dorraria.r2customer_escort.base.BaseActivity;
import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.DetailDateInfo;
import com.dorraria.r2customer_escort.bean.TimeBean;
import com.dorraria.r2customer_escort.calendarlistview.DatePickerController;
import com.dorraria.r2customer_escort.calendarlistview.DayPickerView;
import com.dorraria.r2customer_escort.calendarlistview.SimpleMonthAdapter;
import com.dorraria.r2customer_escort.util.AppManager;
import com.dorraria.r2customer_escort.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateChooseActivity extends BaseActivity   implements DatePickerController, View.OnClickListener {

    private TextView tv_beginyearandmonth, tv_beginweek, tv_endyearandmonth, tv_endweek, tv_start, tv_end, left_tv_time, right_tv_time;
    private ImageView iv_save;
    /**
     * Date strings of the chosen days. An empty value means not chosen yet, which the confirm
     * button rejects.
     */
    private String beginTime = "", endTime = "";
    private LinearLayout selectLayout1, selectLayout2, selectLayout3, ll_leftriqi, ll_rightriqi;
    private TextView languageText1, languageText2, languageText3, languageText4;
    private ImageView imageView1, imageView2, imageView3;
    private String userId;
    private PopupWindow languagePopupWindow;
    /**
     * Non-null only while a restored selection is shown. It also decides how the confirm button
     * builds the result strings.
     */
    private TimeBean timebean;
    /**
     * isbegin means the first day is tapped and the second is awaited. isend means a range is
     * complete or was restored. Both start false, so the first tap is treated as a begin day.
     */
    private boolean isbegin = false, isend = false;

    private String[] tempLanguage = null;
    private String language;
    private String value;
    private ArrayList<String> selecttime ;
    private ArrayList<String> selectTime = new ArrayList<String>() ;
    private String actionFlag;
    private ArrayList<AddOrderListInfo.DataBean.ResultBean> mDataList;
    private ArrayList<String> selectUserids = new ArrayList<String>();
    private ArrayList<DetailDateInfo.DataBean.ResultBean> dateList;
    private DayPickerView dayPickerView;

    @Override
    protected void doReload() {

    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_choose);
        AppManager.getAppManager().addActivity(this);
        actionBar();
        mTextView.setText("日期选择");

        // Turns the title bar's right side into the "确定" button, handled in onClick.
        title_righzt_linearlayout.setVisibility(View.VISIBLE);
        title_righzt_linearlayout.setOnClickListener(this);
        title_right_text.setText("确定");
        title_right_text.setTextColor(Color.parseColor("#ff8e8e"));
        title_right_text.setVisibility(View.VISIBLE);

        value = getIntent().getStringExtra("key");
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userId");
        actionFlag = bundle.getString("action");
        // Paired with onPageEnd in onDestroy under the same page name.
        TCAgent.onPageStart(this, "日期选择");
        //日期布局
        left_tv_time = (TextView) findViewById(R.id.tv_begintime);
        right_tv_time = (TextView) findViewById(R.id.tv_endtime);
        tv_beginyearandmonth = (TextView) findViewById(R.id.tv_beginyearandmonth);
        tv_beginweek = (TextView) findViewById(R.id.tv_beginyearandweek);
        tv_endyearandmonth = (TextView) findViewById(R.id.tv_endyearandmonth);
        tv_endweek = (TextView) findViewById(R.id.tv_endweek);
        ll_rightriqi = (LinearLayout) findViewById(R.id.ll_rightriqi);
        tv_start = (TextView) findViewById(R.id.iv_starttime);

        tv_end = (TextView) findViewById(R.id.iv_endtime);
        ll_leftriqi = (LinearLayout) findViewById(R.id.ll_leftriqi);

        // Both the time text and its container open the same picker, so either one can be tapped.
        left_tv_time.setOnClickListener(this);
        right_tv_time.setOnClickListener(this);
        ll_leftriqi.setOnClickListener(this);
        ll_rightriqi.setOnClickListener(this);


        // Runs after all views are found, because restoring a TimeBean writes into them.
        initview(savedInstanceState);

    }

    public void initview(Bundle savedInstanceState) {
        // The selected-user list is used only in "order" mode, where it is handed to
        // dayPickerView.setSelectDate.
        mDataList = (ArrayList<AddOrderListInfo.DataBean.ResultBean>) getIntent().getSerializableExtra("selectUserList");



        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        // Registers this activity so day taps and range selections arrive at onDayOfMonthSelected
        // and onDateRangeSelected.
        dayPickerView.setController(this);
        timebean = (TimeBean) getIntent().getSerializableExtra("timebean");
        // A restored range is treated as complete (isend true, isbegin false), so the next day tap
        // starts a new range.
        if (timebean != null) {
            dayPickerView.setData(timebean);
            tv_start.setVisibility(View.GONE);
            tv_end.setVisibility(View.GONE);
            ll_leftriqi.setVisibility(View.VISIBLE);
            left_tv_time.setVisibility(View.VISIBLE);

            ll_rightriqi.setVisibility(View.VISIBLE);
            right_tv_time.setVisibility(View.VISIBLE);

            isend = true;
            isbegin = false;
            beginTime = timebean.getMselectedbegintime();
            endTime = timebean.getMselectedlasttime();


            // The stored months are shown with +1, so month 0 displays as "1月", matching how
            // onDayOfMonthSelected formats the month parameter.
            tv_beginyearandmonth.setText((timebean.getMselectedbeginMonth() + 1) + "月" + timebean.getMselectedbeginDay() + "日");
            tv_beginweek.setText(DateUtil.getWeek(beginTime).getChineseName());
            tv_endyearandmonth.setText((timebean.getMselectedlastMonth() + 1) + "月" + timebean.getMselectedlastDay() + "日");
            tv_endweek.setText(DateUtil.getWeek(endTime).getChineseName());
            right_tv_time.setText(DateUtil.getTimeHHMM(endTime));
            left_tv_time.setText(DateUtil.getTimeHHMM(beginTime));

        }
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);
        if ("order".equals(actionFlag)) {
            dayPickerView.setSelectDate(mDataList);
        }



    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getMaxYear() {
        // The calendar offers dates through the year after the current one.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Runs only when no begin day is pending. It resets the start clock to 09:00, hides the
        // end section and clears endTime, so confirming fails until a second day is picked.
        if (!isbegin) {
            tv_beginyearandmonth.setText((month + 1) + "月" + day + "日");
            tv_beginweek.setText(DateUtil.getWeek(year + "-" + (month + 1) + "-" + day).getChineseName());
            left_tv_time.setText("09:00");


            tv_start.setVisibility(View.GONE);
            ll_leftriqi.setVisibility(View.VISIBLE);
            left_tv_time.setVisibility(View.VISIBLE);
            isbegin = true;
            isend = false;
            endTime = "";
            ll_rightriqi.setVisibility(View.GONE);
            right_tv_time.setVisibility(View.GONE);
            tv_end.setVisibility(View.VISIBLE);


            if (timebean != null) {
                // Dropping the restored bean makes the confirm button append the clock texts to
                // the raw date strings.
                timebean = null;
            }


        }

        Log.e("%%", year + "-" + month + "-" + day);
    }

    /**
     * 返回选择的日期
     *
     * @param selectedDays SelectedDays<CalendarDay>
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        // Ignored once a range is complete. When DateUtil.compare_date1 is positive, the tapped
        // order is kept and only the end clock resets to 18:00. Otherwise the first and last days
        // swap, so the begin labels come from the last tap and both clocks reset.
        if (!isend) {
            beginTime = selectedDays.getFirst().toString();
            endTime = selectedDays.getLast().toString();
            if (DateUtil.compare_date1(endTime, beginTime) > 0) {
                beginTime = selectedDays.getFirst().toString();
                endTime = selectedDays.getLast().toString();
                tv_endyearandmonth.setText((selectedDays.getLast().getMonth() + 1) + "月" + selectedDays.getLast().getDay() + "日");
                tv_endweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
                right_tv_time.setText("18:00");
            } else {
                beginTime = selectedDays.getLast().toString();
                endTime = selectedDays.getFirst().toString();
                tv_beginyearandmonth.setText((selectedDays.getLast().getMonth() + 1) + "月" + selectedDays.getLast().getDay() + "日");
                tv_beginweek.setText(DateUtil.getWeek(selectedDays.getLast().toString()).getChineseName());
                tv_endyearandmonth.setText((selectedDays.getFirst().getMonth() + 1) + "月" + selectedDays.getFirst().getDay() + "日");
                tv_endweek.setText(DateUtil.getWeek(selectedDays.getFirst().toString()).getChineseName());
                right_tv_time.setText("18:00");
                left_tv_time.setText("09:00");
            }
            // Marks the range complete, so the next day tap goes back through the begin branch of
            // onDayOfMonthSelected.
            isend = true;
            isbegin = false;
            tv_end.setVisibility(View.GONE);

            ll_rightriqi.setVisibility(View.VISIBLE);
            right_tv_time.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_leftriqi:
            case R.id.tv_begintime:
                selectTime(left_tv_time);
                break;
            case R.id.ll_rightriqi:
            case R.id.tv_endtime:
                selectTime(right_tv_time);
                break;
            case R.id.title_right_linearlayout:
                // Either date still empty, for example after a single tap, shows a prompt instead
                // of leaving the screen.
                if (beginTime.equals("") || endTime.equals("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                    sweetAlertDialog.setTitleText("提示");
                    sweetAlertDialog.setContentText("请选择预约日期");
                    sweetAlertDialog.show();
                } else {
                // Only the two clock texts are compared, whatever the dates are. A result of 0 or
                // more is refused.
                if (DateUtil.compare_date2(left_tv_time.getText().toString(), right_tv_time.getText().toString()) >= 0) {
                    SweetAlertDialog sweetAlertDialogtime = new SweetAlertDialog(this);
                sweetAlertDialogtime.setTitleText("提示");
                sweetAlertDialogtime.setContentText("结束时间必须大于开始时间");
                sweetAlertDialogtime.show();
            } else {
                // A flag other than "submit" or "order" makes the button do nothing after the
                // checks pass.
                if (!TextUtils.isEmpty(actionFlag) && "submit".equals(actionFlag)){
                Intent intents = new Intent(this, OrderActivity.class);
                // With no timebean the stored values are dates only, so " " and the clock text are
                // appended. Restored values go through DateUtil.getDate before the clock texts are appended.
                if (timebean == null) {
                    // Here the values are joined as date, space and clock text, for example
                    // beginTime followed by " 09:00".
                    intents.putExtra("beginTime", beginTime + " " + left_tv_time.getText().toString());
                    intents.putExtra("endTime", endTime + " " + right_tv_time.getText().toString());
                } else {
                    intents.putExtra("beginTime", DateUtil.getDate(beginTime) + " " + left_tv_time.getText().toString());
                    intents.putExtra("endTime", DateUtil.getDate(endTime) + " " + right_tv_time.getText().toString());
                }
                startActivity(intents);
                finish();
                }else if (!TextUtils.isEmpty(actionFlag) && "order".equals(actionFlag)){
                    Intent intent = new Intent();
                    if (timebean == null) {
                        intent.putExtra("beginTime", beginTime + " " + left_tv_time.getText().toString());
                        // The key is "endtime" in lower case here, unlike "endTime" in the submit
                        // path. The caller must read these exact keys.
                        intent.putExtra("endtime", endTime + " " + right_tv_time.getText().toString());
                    } else {
                        intent.putExtra("beginTime", DateUtil.getDate(beginTime) + " " + left_tv_time.getText().toString());
                        intent.putExtra("endtime", DateUtil.getDate(endTime) + " " + right_tv_time.getText().toString());
                    }
                    // The caller tells this result apart by the code 10011.
                    setResult(10011,intent);
                    finish();
                }}}
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "日期选择");
    }

    /**
     * 时间选择器
     *
     * @param et 返回显示时间的TextView
     */
    public void selectTime(final TextView et) {
        // An hours-and-minutes picker is opened for whichever clock text was tapped, and the
        // choice is written back into that view.
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvTime.setFengen(false);
        Calendar.getInstance();
        // The picker starts from the view's current text, so that text must stay in a form
        // DateUtil.StringToDate reads, such as "09:00".
        pvTime.setTime(DateUtil.StringToDate(et.getText().toString()));
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTitle("开始时间/结束时间");
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
               // Writing back through getTime keeps the HH:mm format that compare_date2 and
               // StringToDate receive later.
               et.setText(getTime(date));
            }
        });
        pvTime.show();
    }

    /**
     * date转时间
     *
     * @param date date
     * @return 时间
     */
    public static String getTime(Date date) {
        // HH is the 24-hour clock, so half past six in the evening formats as "18:30". A new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
}
