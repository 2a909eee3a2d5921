package com.dorraria.r2customer_escort.calendarlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dorraria.r2customer_escort.bean.AddOrderListInfo;
import com.dorraria.r2customer_escort.bean.TimeBean;

import java.util.ArrayList;

/**
 * A vertical list of months (SimpleMonthAdapter) from the current month to December of the
 * controller's getMaxYear(); taps on days go to the controller. Call setController first.
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController datePickerController) {
        setAdapter(new SimpleMonthAdapter(getContext(), datePickerController));
    }

    /**
     * Shows an earlier range (zero-based months) as selected and scrolls to its first month.
     */
    public void setData(TimeBean timeBean) {
        SimpleMonthAdapter.CalendarDay first = new SimpleMonthAdapter.CalendarDay(timeBean.getMselectedbeginYear(), timeBean.getMselectedbeginMonth(), timeBean.getMselectedbeginDay());
        SimpleMonthAdapter.CalendarDay last = new SimpleMonthAdapter.CalendarDay(timeBean.getMselectedlastYear(), timeBean.getMselectedlastMonth(), timeBean.getMselectedlastDay());
        SimpleMonthAdapter mAdapter = (SimpleMonthAdapter) getAdapter();
        mAdapter.setSelectedDays(first, last);
        int position = mAdapter.getPositionOf(first);
        if (position >= 0 && position < mAdapter.getItemCount()) {
            scrollToPosition(position);
        }
    }

    /**
     * Takes the interpreters of the order the range is picked for; the months do not mark them.
     */
    public void setSelectDate(ArrayList<AddOrderListInfo.DataBean.ResultBean> selectUserList) {
    }
}
