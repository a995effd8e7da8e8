/*
 * A compound layout that stacks three scan rings from its own layout resource and spins them.
 * Construction inflates that layout into this view and then injects the ring fields, which
 * animateStart relies on. animateStart turns the outer and inner rings in opposite directions.
 * Half a cycle later, it starts the middle ring on its own faster loop.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

public class ScanRotateView extends RelativeLayout {

    private static final int DEFAULT_DURATION = 2000;

    private Context mContext;

    @InjectView(R.id.sev_external_view)
    ScanExternalView sevExternalView;

    @InjectView(R.id.smv_middle_view)
    ScanMiddleView smvMiddleView;

    @InjectView(R.id.siv_internal_view)
    ScanInternalView sivInternalView;

    public ScanRotateView(Context context) {
        this(context, null);
    }

    public ScanRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        // Inflating with this as root must come before inject, because the injector looks the ring
        // views up among these children.
        LayoutInflater.from(mContext).inflate(R.layout.view_scan_rotate, this);
        ButterKnife.inject(this);
    }

    public void animateStart() {
        // The outer ring turns from 360 to 0 and the inner ring from 0 to 360, each over 2000 ms
        // with a linear interpolator. The repeat count of -1 equals ValueAnimator.INFINITE on
        // Android.
        ViewAnimator.animate(sevExternalView).rotation(360, 0).repeatCount(-1)
                .duration(DEFAULT_DURATION).interpolator(new LinearInterpolator())
                .andAnimate(sivInternalView).rotation(0, 360).repeatCount(-1)
                .duration(DEFAULT_DURATION).interpolator(new LinearInterpolator())
                .onStart(new AnimationListener.Start() {

                    @Override
                    public void onStart() {
                        // Runs 1000 ms, half of DEFAULT_DURATION, after the pair starts. The
                        // middle ring then loops every 1500 ms, so it drifts against the other
                        // two.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ViewAnimator.animate(smvMiddleView).rotation(0, 360)
                                        .duration(1500)
                                        .repeatCount(-1)
                                        .interpolator(new LinearInterpolator()).start();
                            }
                        }, DEFAULT_DURATION / 2);
                    }
                }).start();
    }
}
