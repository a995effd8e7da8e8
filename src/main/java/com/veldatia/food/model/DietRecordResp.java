/*
 * Maps a response whose data holds one calorie summary. There the budget is a double, while value
 * and activity_calory are integers.
 */
package com.veldatia.food.model;

public class DietRecordResp {

    public boolean success;
    public DataBean data;

    public static class DataBean {

        public CalorySummaryBean calory_summary;

        public static class CalorySummaryBean {

            public int value;
            public int activity_calory;
            public double budget;
        }
    }
}
