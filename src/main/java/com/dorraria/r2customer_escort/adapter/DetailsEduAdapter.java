/*
 * Turns a list of past assignments into their meeting names and shows each name in one of
 * DetailsSchAdapter's text rows.
 */
package com.dorraria.r2customer_escort.adapter;

import android.content.Context;

import com.dorraria.r2customer_escort.bean.TranslatorDetailInfo;

import java.util.ArrayList;

/**
 * An interpreter's past assignments, one row with the meeting's name each, on the detail pages.
 */
public class DetailsEduAdapter extends DetailsSchAdapter {

    public DetailsEduAdapter(Context context, ArrayList<TranslatorDetailInfo.DataBean.ResultBean.UserexperienceBean.OtherjianliBean> dataList) {
        super(context, meetingNames(dataList));
    }

    /**
     * Builds a new list of names in the same order; an empty dataList gives no rows, and a null
     * one throws NullPointerException.
     */
    private static ArrayList<String> meetingNames(ArrayList<TranslatorDetailInfo.DataBean.ResultBean.UserexperienceBean.OtherjianliBean> dataList) {
        ArrayList<String> names = new ArrayList<>();
        for (TranslatorDetailInfo.DataBean.ResultBean.UserexperienceBean.OtherjianliBean experience : dataList) {
            names.add(experience.getMeetingname());
        }
        return names;
    }
}
