/*
 * Binds FoodAnalysisActivity's layout views to its fields, routes clicks on five views to its
 * single onClick method, and can drop those field references again. The activity's
 * ButterKnife.inject(this) call in onCreate dispatches to inject, so it must run after
 * setContentView has built the layout. inject looks each view up by id through the finder in the
 * given source, casts it to the field's declared type and stores it on the target. reset only
 * nulls the thirteen fields and leaves the click listeners set by inject on their views.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;

public class FoodAnalysisActivity$$ViewInjector {
    /**
     * findRequiredView throws when an id is not found in source, with the quoted description
     * naming the field or method in the message. A cast throws ClassCastException if the layout's
     * view type differs from the field type, for example if ll_record were not a LinearLayout.
     */
    public static void inject(final ButterKnife.Finder finder, final com.veldatia.food.FoodAnalysisActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_record, "field 'llRecord'");
        target.llRecord = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_breakfast, "field 'll_card_breakfast'");
        target.ll_card_breakfast = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_snacks_breakfast, "field 'll_card_snacks_breakfast'");
        target.ll_card_snacks_breakfast = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_lunch, "field 'll_card_lunch'");
        target.ll_card_lunch = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_snacks_lunch, "field 'll_card_snacks_lunch'");
        target.ll_card_snacks_lunch = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_dinner, "field 'll_card_dinner'");
        target.ll_card_dinner = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_card_snacks_dinner, "field 'll_card_snacks_dinner'");
        target.ll_card_snacks_dinner = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_analysis, "field 'llAnalysis'");
        target.llAnalysis = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.llNone = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.diet_pop_view, "field 'dietPopView'");
        target.dietPopView = (com.veldatia.food.view.DietPopView) view;
        view = finder.findRequiredView(source, R.id.tv_day_calory, "field 'tvDayCalory'");
        target.tvDayCalory = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_day_calory2, "field 'tvDayCalory2'");
        target.tvDayCalory2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
        target.ll_pay = (android.widget.LinearLayout) view;
        // The five click bindings below all call target.onClick, which tells them apart by view
        // id. DebouncingOnClickListener drops a click that comes before the previous click's
        // re-enable has run on the main thread, so a rapid double tap reaches onClick once.
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_analysis, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_nutritional_analysis, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_dietary_advice, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Clears only the view fields. Listeners already on the views still hold the target until
     * those views go away.
     */
    public static void reset(com.veldatia.food.FoodAnalysisActivity target) {
        target.llRecord = null;
        target.ll_card_breakfast = null;
        target.ll_card_snacks_breakfast = null;
        target.ll_card_lunch = null;
        target.ll_card_snacks_lunch = null;
        target.ll_card_dinner = null;
        target.ll_card_snacks_dinner = null;
        target.llAnalysis = null;
        target.llNone = null;
        target.dietPopView = null;
        target.tvDayCalory = null;
        target.tvDayCalory2 = null;
        target.ll_pay = null;
    }
}
