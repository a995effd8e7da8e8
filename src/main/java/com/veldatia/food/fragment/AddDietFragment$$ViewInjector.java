/*
 * Binds AddDietFragment's views by resource id and wires its three clickable views to the
 * fragment's single onClick handler. Each lookup is required, so inflating a layout that lacks one
 * of these ids makes inject throw rather than leave a field null. The reset method releases the
 * six view fields when the view is destroyed.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddDietFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddDietFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.txtTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.civ_diet_image, "field 'civDietImage'");
        target.civDietImage = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.tv_diet_name, "field 'tvDietName'");
        target.tvDietName = (TextView) view;
        // This id comes from the com.ssyshg.tyty R class, not from the app's own R, so the layout
        // being inflated must contain a view with that id.
        view = finder.findRequiredView(source, com.ssyshg.tyty.R.id.diet_tab_layout, "field 'dietTabLayout'");
        target.dietTabLayout = (BooheeTabLayout) view;
        view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'dietKeyboard'");
        target.dietKeyboard = (DietKeyboard) view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = (LinearLayout) view;
        // Click-only views are looked up but not stored in fields, which is why reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so one burst of clicks reaches onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_estimate, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only fields are nulled here, and the click listeners stay on the detached views.
     */
    public static void reset(AddDietFragment target) {
        target.txtTitle = null;
        target.civDietImage = null;
        target.tvDietName = null;
        target.dietTabLayout = null;
        target.dietKeyboard = null;
        target.llContent = null;
    }
}
