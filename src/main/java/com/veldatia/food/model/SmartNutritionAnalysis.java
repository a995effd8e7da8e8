/*
 * Response shape with a success flag, a message and a SmartAnalysisInfo payload holding a period,
 * a cover, a product, a status and evaluation flags.
 */
package com.veldatia.food.model;

public class SmartNutritionAnalysis extends BaseModelInfo {
    public SmartAnalysisInfo data;
    public boolean success;
    public String msg;

    public static class SmartAnalysisInfo {
        public String begin_time;
        public String end_time;
        public String cover_url;
        public int product_id;
        /**
         * 用户购买的 nutrition package id
         */
        public String nutrition_package;
        public String status;
        /**
         * 是否需要评估
         */
        public boolean need_completed_evaluation;
        /**
         * 需要评估时，是否评估过
         */
        public boolean has_evaluated;
        /**
         * 是否在健康目标里隐藏服务
         */
        public boolean dash_board_hide;

        /**
         * Only the exact status "ongoing" counts as paid. Because equals is called on the literal,
         * a null or any other status returns false.
         */
        public boolean isPay() {
            return "ongoing".equals(this.status);
        }
    }
}
