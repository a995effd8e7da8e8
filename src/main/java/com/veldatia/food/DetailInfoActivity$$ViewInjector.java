/*
 * Binds DetailInfoActivity's view fields to views in its content layout, wires its click and
 * check-change handlers, and can clear those fields again. inject looks up each id through the
 * ButterKnife finder on the given source, casts it to the field's type and stores it on the
 * target. Ids tied to a method also get a listener that forwards to onClick or onCheckedChanged.
 * reset sets every bound field back to null. The activity injects right after setContentView, so
 * the layout must be in place before these lookups run.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SegmentTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailInfoActivity$$ViewInjector
{
    /**
     * Every lookup uses findRequiredView, so a layout lacking any of these ids makes injection
     * fail; the description string names the field or method in that error. Each cast must match
     * the view type in the layout, or a ClassCastException is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.DetailInfoActivity target, Object source)
    {
        View view;
        // The food icon opens the large image through onClick, which does nothing until mFoodInfo
        // has loaded.
        view = finder.findRequiredView(source, R.id.iv_food_icon, "field \'ivFoodIcon\' and method \'onClick\'");
        target.ivFoodIcon = (CircleImageView) view;
        // ButterKnife's debouncing listener drops clicks on any debounced view until the main
        // thread re-enables it after the previous click. This check runs before the activity's own
        // fast-double-click check.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.tvFoodName = ((TextView) finder.findRequiredView(source, R.id.tv_food_name, "field \'tvFoodName\'"));
        view = finder.findRequiredView(source, R.id.tv_calory, "field \'tvCalory\'");
        target.tvCalory = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_calory_unit, "field \'tvCaloryUnit\'");
        target.tvCaloryUnit = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_weight, "field \'tvWeight\'");
        target.tvWeight = ((TextView) view);

        // The unit radio group and its two buttons are only stored here. Their change listener is
        // set later in initData, not by this injector.
        view = finder.findRequiredView(source, R.id.rg_unit, "field \'rgUnit\'");
        target.rgUnit = ((RadioGroup) view);

        view = finder.findRequiredView(source, R.id.rb_calory, "field \'rbCalory\'");
        target.rbCalory = ((RadioButton) view);

        view = finder.findRequiredView(source, R.id.rb_kjoule, "field \'rbKjoule\'");
        target.rbKjoule = ((RadioButton) view);

        view = finder.findRequiredView(source, R.id.iv_light, "field \'ivHealthLight\'");
        target.ivHealthLight = ((ImageView) view);

        // The recipe row is both a field and a click target. Its visibility is set by initData,
        // and onClick checks recipe_type before opening anything.
        view = finder.findRequiredView(source, R.id.ll_recipe, "field \'llRecipe\' and method \'onClick\'");
        target.llRecipe = ((LinearLayout) view);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        // llCompare, llCompareContent, llUnits, llUnitsCheckbox and llUnitsItem are the containers
        // that initCalory, initCompare, initUnits and changeUnits hide, show and fill.
        target.llCompare = ((LinearLayout) finder.findRequiredView(source, R.id.ll_compare, "field \'llCompare\'"));

        view = finder.findRequiredView(source, R.id.ll_compare_content, "field \'llCompareContent\'");
        target.llCompareContent = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.ll_units, "field \'llUnits\'");
        target.llUnits = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.ll_units_checkbox, "field \'llUnitsCheckbox\'");
        target.llUnitsCheckbox = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.cb_units, "field \'cbUnits\' and method \'onCheckedChanged\'");
        target.cbUnits = ((CheckBox) view);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(final CompoundButton p0, final boolean p1)
            {
                target.onCheckedChanged(p0, p1);
                SensorsDataAutoTrackHelper.trackViewOnClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.ll_units_item, "field \'llUnitsItem\'");
        target.llUnitsItem = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.tv_appraise, "field \'tvAppraise\'");
        target.tvAppraise = ((TextView) view);

        view = finder.findRequiredView(source, R.id.iv_compare, "field \'ivCompare\'");
        target.ivCompare = ((ImageView) view);

        view = finder.findRequiredView(source, R.id.tv_compare_amount, "field \'tvCompateAmount\'");
        target.tvCompateAmount = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_compare_info, "field \'tvCompareInfo\'");
        target.tvCompareInfo = ((TextView) view);

        // llIngredient is emptied and refilled by initIngredientLayout on every tab or energy unit
        // change.
        view = finder.findRequiredView(source, R.id.ll_ingredient, "field \'llIngredient\'");
        target.llIngredient = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.tv_uploader, "field \'tvUploader\'");
        target.tvUploader = ((TextView) view);

        view = finder.findRequiredView(source, R.id.ll_uploader, "field \'llUploader\'");
        target.llUploader = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.rl_calory_info, "field \'rlCaloryInfo\'");
        target.rlCaloryInfo = ((RelativeLayout) view);

        view = finder.findRequiredView(source, R.id.tv_gi_value, "field \'tvGiValue\'");
        target.tvGiValue = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_gi_level, "field \'tvGiLevel\'");
        target.tvGiLevel = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_gl_value, "field \'tvGlValue\'");
        target.tvGlValue = ((TextView) view);

        view = finder.findRequiredView(source, R.id.tv_gl_level, "field \'tvGlLevel\'");
        target.tvGlLevel = ((TextView) view);

        // The GI and GL value and level views are filled or hidden as one block through llGiLayout
        // by initGiLayout.
        view = finder.findRequiredView(source, R.id.ll_gi_layout, "field \'llGiLayout\'");
        target.llGiLayout = ((LinearLayout) view);

        view = finder.findRequiredView(source, R.id.ll_appraise, "field \'llAppraise\'");
        target.llAppraise = ((LinearLayout) view);

        // The segment tab layout receives its titles and select listener in initUnitSegment.
        // tvUnitTitle holds the selected title that is passed on to the see-more screen.
        view = finder.findRequiredView(source, R.id.stl_unit, "field \'stlUnit\'");
        target.stlUnit = ((SegmentTabLayout) view);

        view = finder.findRequiredView(source, R.id.tv_unit_title, "field \'tvUnitTitle\'");
        target.tvUnitTitle = ((TextView) view);

        // viewFavorite is kept as a field because collect() and requestIsCollection() change its
        // icon and label.
        view = finder.findRequiredView(source, R.id.view_favorite, "field \'viewFavorite\' and method \'onClick\'");
        target.viewFavorite = ((TextView) view);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        // These four views are click targets only, so no field is stored. All of them route into
        // the same onClick switch, which dispatches by id.
        view = finder.findRequiredView(source, R.id.tv_see_more, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_record, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_compare, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.view_bug, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every bound field so the target no longer holds view references. Listeners set in
     * inject stay on the views, and the four click-only views have no field to clear.
     */
    public static void reset(com.veldatia.food.DetailInfoActivity target)
    {
        target.ivFoodIcon = null;
        target.tvFoodName = null;
        target.tvCalory = null;
        target.tvCaloryUnit = null;
        target.tvWeight = null;
        target.rgUnit = null;
        target.rbCalory = null;
        target.rbKjoule = null;
        target.ivHealthLight = null;
        target.llRecipe = null;
        target.llCompare = null;
        target.llCompareContent = null;
        target.llUnits = null;
        target.llUnitsCheckbox = null;
        target.cbUnits = null;
        target.llUnitsItem = null;
        target.tvAppraise = null;
        target.ivCompare = null;
        target.tvCompateAmount = null;
        target.tvCompareInfo = null;
        target.llIngredient = null;
        target.tvUploader = null;
        target.llUploader = null;
        target.rlCaloryInfo = null;
        target.tvGiValue = null;
        target.tvGiLevel = null;
        target.tvGlValue = null;
        target.tvGlLevel = null;
        target.llGiLayout = null;
        target.llAppraise = null;
        target.stlUnit = null;
        target.tvUnitTitle = null;
        target.viewFavorite = null;
    }
}
