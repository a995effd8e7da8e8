/*
 * Binds the comment screen's views onto a FoodCommentActivity. inject looks up each required id in
 * source, casts the view into the matching field, and sends debounced clicks on the send button to
 * target.onClick. reset sets the three view fields back to null so the activity no longer holds
 * them.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCommentActivity$$ViewInjector
{
    public static void inject( ButterKnife.Finder finder, final FoodCommentActivity target, Object source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.rv_comment, "field 'rvComment'" );
        target.rvComment = ( RecyclerView ) view;
        view = finder.findRequiredView( source, R.id.et_comment, "field 'etComment'" );
        target.etComment = ( EditText ) view;
        view = finder.findRequiredView( source, R.id.rl_no_message, "field 'rlNoMessage'" );
        target.rlNoMessage = ( RelativeLayout ) view;
        // The send button has no field of its own. Only its click listener is wired, and it passes
        // the clicked view on.
        view = finder.findRequiredView( source, R.id.btn_comment, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 )
            {
                target.onClick( p0 );
            }
        } );
    }

    public static void reset( FoodCommentActivity target )
    {
        target.rvComment = null;
        target.etComment = null;
        target.rlNoMessage = null;
    }
}
