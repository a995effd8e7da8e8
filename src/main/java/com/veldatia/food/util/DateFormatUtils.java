package com.veldatia.food.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and day arithmetic on "yyyy-MM-dd" strings, in the phone's time zone.
 */
public class DateFormatUtils {
    public static final String DAY = "yyyy-MM-dd";

    /** Forms of the dates the servers send, tried in turn by dateString2String. */
    private static final String[] SERVER_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY};

    public static String date2string(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Returns null when the text does not match the format.
     */
    public static Date string2date(String text, String format) {
        if (text == null) return null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setLenient(false);
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String string2String(String text, String fromFormat, String toFormat) {
        Date date = string2date(text, fromFormat);
        return date == null ? text : date2string(date, toFormat);
    }

    /**
     * The day "yyyy-MM-dd" moved by a number of years, e.g. ("2020-02-29", -15) gives 2005-02-28.
     */
    public static Date getYear(String day, int years) {
        return add(day, Calendar.YEAR, years);
    }

    /**
     * The day "yyyy-MM-dd" moved by a number of days, e.g. ("2020-03-01", -1) gives 2020-02-29.
     */
    public static Date adjustDateByDay(String day, int days) {
        return add(day, Calendar.DAY_OF_MONTH, days);
    }

    private static Date add(String day, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        Date date = string2date(day, DAY);
        if (date != null) calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** True when date comes before than. */
    public static boolean beforeCalendar(Date date, Date than) {
        return date.before(than);
    }

    /** True when date comes after than. */
    public static boolean afterCalendar(Date date, Date than) {
        return date.after(than);
    }

    public static boolean isToday(String day) {
        return date2string(new Date(), DAY).equals(day);
    }

    /**
     * Every day from begin to end, both included, as "yyyy-MM-dd"; empty when end is before begin
     * or either can't be read.
     */
    public static List<String> getEveryday(String begin, String end) {
        List<String> days = new ArrayList<>();
        Date from = string2date(begin, DAY);
        Date to = string2date(end, DAY);
        if (from == null || to == null) return days;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        while (!calendar.getTime().after(to)) {
            days.add(date2string(calendar.getTime(), DAY));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * A server date for a list row: the time "HH:mm" for today, the day "yyyy-MM-dd" otherwise.
     * Text in no known form is returned as it is.
     */
    public static String dateString2String(String text) {
        if (text == null) return "";
        for (String format : SERVER_FORMATS) {
            Date date = string2date(text, format);
            if (date != null) {
                String day = date2string(date, DAY);
                return isToday(day) ? date2string(date, "HH:mm") : day;
            }
        }
        return text;
    }
}
