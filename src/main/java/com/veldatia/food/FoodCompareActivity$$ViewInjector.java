/*
 * Binds FoodCompareActivity's views. inject looks up each required id in source and casts the view
 * into the activity's field. For the two food icons and the two delete buttons it also attaches a
 * debounced click listener that forwards the clicked view to target.onClick, which tells them
 * apart by id. reset sets all seven view fields back to null.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCompareActivity$$ViewInjector
{
    public static void inject( ButterKnife.Finder finder, final FoodCompareActivity target, Object source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.iv_left_icon, "field 'ivLeftIcon' and method 'onClick'" );
        target.ivLeftIcon = ( ImageView ) view;
        // The same forwarding listener goes on every clickable view here.
        // DebouncingOnClickListener suppresses clicks that arrive too close together.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
        // The name labels are bound as fields only, with no click handling.
        view = finder.findRequiredView( source, R.id.tv_left_name, "field 'tvLeftName'" );
        target.tvLeftName = ( TextView ) view;
        view = finder.findRequiredView( source, R.id.iv_left_delete, "field 'ivLeftDelete' and method 'onClick'" );
        target.ivLeftDelete = ( ImageView ) view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.iv_right_icon, "field 'ivRightIcon' and method 'onClick'" );
        target.ivRightIcon = ( ImageView ) view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
        view = finder.findRequiredView( source, R.id.tv_right_name, "field 'tvRightName'" );
        target.tvRightName = ( TextView ) view;
        view = finder.findRequiredView( source, R.id.iv_right_delete, "field 'ivRightDelete' and method 'onClick'" );
        target.ivRightDelete = ( ImageView ) view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
        // The activity refills this container with one row per nutrient.
        view = finder.findRequiredView( source, R.id.ll_compare_content, "field 'llCompareContent'" );
        target.llCompareContent = ( LinearLayout ) view;
    }

    /**
     * Only the fields are cleared. Listeners attached in inject stay on the views.
     */
    public static void reset( FoodCompareActivity target )
    {
        target.ivLeftIcon = null;
        target.tvLeftName = null;
        target.ivLeftDelete = null;
        target.ivRightIcon = null;
        target.tvRightName = null;
        target.ivRightDelete = null;
        target.llCompareContent = null;
    }
}
