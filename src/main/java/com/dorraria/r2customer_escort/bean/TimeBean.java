/*
 * Holds a selected date range twice over: as separate day, month and year ints for the begin and
 * last dates, and as two strings. The only constructor takes all eight values at once, and after
 * that each value can be replaced alone through its setter. Nothing links the ints to the strings,
 * so a caller changing one form must update the other itself.
 */
package com.dorraria.r2customer_escort.bean;

import java.io.Serializable;

/**
 * Holds only String and int fields, so it can be written whole; Java serialization needs no no-arg
 * constructor here because the first non-serializable superclass is Object.
 */
public class TimeBean implements Serializable {

    /**
     * Stored as given: there is no check that the values form a real date or that begin falls
     * before last, and any int is accepted.
     */
    private int mselectedbeginDay;
    private int mselectedbeginMonth;
    private int mselectedbeginYear;
    private int mselectedlastDay;
    private int mselectedlastMonth;
    private int mselectedlastYear;
    /**
     * These strings are set independently of the six ints, so they can disagree with them if only
     * one side is updated.
     */
    private String mselectedbegintime;
    private String mselectedlasttime;

    public int getMselectedbeginMonth() {
        return mselectedbeginMonth;
    }

    public void setMselectedbeginMonth(int mselectedbeginMonth) {
        this.mselectedbeginMonth = mselectedbeginMonth;
    }

    public int getMselectedbeginDay() {
        return mselectedbeginDay;
    }

    public void setMselectedbeginDay(int mselectedbeginDay) {
        this.mselectedbeginDay = mselectedbeginDay;
    }

    public int getMselectedbeginYear() {
        return mselectedbeginYear;
    }

    public void setMselectedbeginYear(int mselectedbeginYear) {
        this.mselectedbeginYear = mselectedbeginYear;
    }

    public int getMselectedlastDay() {
        return mselectedlastDay;
    }

    public void setMselectedlastDay(int mselectedlastDay) {
        this.mselectedlastDay = mselectedlastDay;
    }

    public int getMselectedlastMonth() {
        return mselectedlastMonth;
    }

    public void setMselectedlastMonth(int mselectedlastMonth) {
        this.mselectedlastMonth = mselectedlastMonth;
    }

    public int getMselectedlastYear() {
        return mselectedlastYear;
    }

    public void setMselectedlastYear(int mselectedlastYear) {
        this.mselectedlastYear = mselectedlastYear;
    }

    public String getMselectedbegintime() {
        return mselectedbegintime;
    }

    public void setMselectedbegintime(String mselectedbegintime) {
        this.mselectedbegintime = mselectedbegintime;
    }

    public String getMselectedlasttime() {
        return mselectedlasttime;
    }

    public void setMselectedlasttime(String mselectedlasttime) {
        this.mselectedlasttime = mselectedlasttime;
    }

    /**
     * Arguments run day, month, year for the begin date, then day, month, year for the last date,
     * then the two strings, so TimeBean(d1, m1, y1, d2, m2, y2, s1, s2) sets begin day d1, month
     * m1, year y1; swapping day and month still compiles because both are int.
     */
    public TimeBean(int mselectedbeginDay, int mselectedbeginMonth, int mselectedbeginYear, int mselectedlastDay, int mselectedlastMonth, int mselectedlastYear, String mselectedbegintime, String mselectedlasttime) {
        this.mselectedbeginDay = mselectedbeginDay;
        this.mselectedbeginMonth = mselectedbeginMonth;
        this.mselectedbeginYear = mselectedbeginYear;
        this.mselectedlastDay = mselectedlastDay;
        this.mselectedlastMonth = mselectedlastMonth;
        this.mselectedlastYear = mselectedlastYear;
        this.mselectedbegintime = mselectedbegintime;
        this.mselectedlasttime = mselectedlasttime;
    }
}
