/*
 * Turns a record day string into a Date and reads its year, month and day through a Calendar in
 * the device's default time zone.
 */
package com.veldatia.food.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Parts of a record day "yyyy-MM-dd"; months count from 1.
 */
public class DateHelper {

    public static Date parseString(String day) {
        return DateFormatUtils.string2date(day, DateFormatUtils.DAY);
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so January (0) is returned as 1.
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        // A new Calendar is made on each call, so callers share no state.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
