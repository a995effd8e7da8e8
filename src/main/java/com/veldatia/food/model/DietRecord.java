/*
 * Day record of activity and eating calories. It exposes its record_on date as year, month and day
 * through CountDate.
 */
package com.veldatia.food.model;

import com.veldatia.food.util.DateHelper;

public class DietRecord implements CountDate {

    @Override
    public int getYear() {
        // Each getter parses record_on again through DateHelper, so reading year, month and day
        // parses the string three times.
        return DateHelper.getYear(DateHelper.parseString(record_on));
    }

    @Override
    public int getMonth() {
        return DateHelper.getMonth(DateHelper.parseString(record_on));
    }

    @Override
    public int getDay() {
        return DateHelper.getDay(DateHelper.parseString(record_on));
    }

    public String record_on;
    public float activity_calory;
    public float eating_calory;
}
