/*
 * Stands in for dsw's CalendarView entity (com.dsw.calendar.entity), which has no published Maven
 * coordinates: a day to mark on the calendar, month counted from 1, with a short text shown under it.
 */
package com.dsw.calendar.entity;

public class CalendarInfo {

    public int year;
    public int month;
    public int day;
    public String des;

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
    }
}
