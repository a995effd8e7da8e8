/*
 * Plays the pop-up animation for one scanned food. The background and icon scale in while the dash
 * ring draws, then the spin view starts and each tag flies from the centre to a random point on a
 * square around it, and the ring turns. The square path is rebuilt from the current size in
 * onSizeChanged, which the tag animations rely on. When the animation of a tag whose text equals
 * the last tag ends, an AnimateEvent is posted on the EventBus.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class FoodPopView extends RelativeLayout {

    private static final int DEFAULT_DURATION = 800;
    /**
     * Half the side length of the square the tags fly to, in dp.
     */
    private static final int DEFAULT_DP = 90;
    @InjectView(R.id.civ_bg)
    CircleImageView civBg;
    @InjectView(R.id.civ_food_icon)
    CircleImageView civFoodIcon;
    @InjectView(R.id.cdv_dash)
    CircleDashView cdvDash;
    @InjectView(R.id.csv_view)
    CircleSpinView csvSpinView;
    @InjectView(R.id.rl_tags)
    RelativeLayout rlTagLayout;

    private Context mContext;
    private Path mPath;
    private PathMeasure mPathMeasure;
    private int width;
    private int height;
    /**
     * Output array for getPosTan, reused by every tag runnable; each run reads it right after
     * filling it.
     */
    private float[] mCurrentPosition = new float[2];
    private BarcodeFood mBarcodeFood;

    public FoodPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public FoodPopView(Context context) {
        this(context, null);
    }

    public FoodPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPath() {
        mPath = new Path();
        // The four corners make a square centred on the view. For example, on a 1080×1080 view
        // with 90 dp at 270 px, it runs from (270,270) to (810,810), going clockwise from the
        // top-left.
        mPath.moveTo(width / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.lineTo(width / 2 - ViewUtils.dip2px(mContext, DEFAULT_DP), height / 2 + ViewUtils.dip2px(mContext, DEFAULT_DP));
        mPath.close();

        // forceClosed is true, so the length includes the closing edge: 4 × 540 = 2160 px in that
        // example.
        mPathMeasure = new PathMeasure(mPath, true);
        mCurrentPosition = new float[2];
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_food_pop, this);
        ButterKnife.inject(this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Rebuilt on every size change, so the tag targets follow the current dimensions.
        initPath();
    }

    public void startAnimate(BarcodeFood barcodeFood) {
        // A null food is ignored and the view is left as it is.
        if (barcodeFood != null) {
            mBarcodeFood = barcodeFood;
            csvSpinView.setBarcodeFood(mBarcodeFood);
            // Tags from the previous food are removed before new ones are added in animateTags.
            rlTagLayout.removeAllViews();
            setVisibility(VISIBLE);
            ImageLoader.loadingCompare(civFoodIcon, mBarcodeFood.thumb_image_url);
            // The background scales 0 → 1.1 → 1 while the icon scales 0 → 1 over 1000 ms, and
            // after that the dash ring turns from 360 to 0 degrees at a constant rate for 10000
            // ms.
            ViewAnimator.animate(civBg).scale(0, 1.1f, 1).andAnimate(civFoodIcon).scale(0, 1)
                    .duration(1000).onStart(new AnimationListener.Start() {
                @Override
                public void onStart() {
                    cdvDash.animateDrawDash();
                }
            }).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    // The spin view and the tag fly-out begin only once the scale step stops.
                    csvSpinView.animateSpinView();
                    animateTags();
                }
            }).thenAnimate(cdvDash).rotation(360, 0).interpolator(new LinearInterpolator())
                    .duration(10000).start();
        }
    }



    private void animateTags() {
        // With no tags, nothing flies out and no AnimateEvent is posted.
        if (null == mBarcodeFood.tags||0==mBarcodeFood.tags.size()) {
            return;
        }
        for (int i = 0; i < mBarcodeFood.tags.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setTextColor(mContext.getResources().getColor(R.color.common_white));
            textView.setTextSize(15);
            textView.setText(mBarcodeFood.tags.get(i));
            textView.setShadowLayer(5, 0, 2, mContext.getResources().getColor(R.color.shadow_color));
            // Kept invisible at the centre until its delayed animation starts.
            textView.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Every tag starts centred, so the translations below are offsets from the centre.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlTagLayout.addView(textView, lp);
            // Each tag's start is delayed by i × 800 ms, so three tags start at 0, 800 and 1600
            // ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A random fraction of the perimeter picks the target point. In the example,
                    // 0.25 × 2160 = 540 ends the top edge at (810,270).
                    float percent = (new Random()).nextFloat();
                    mPathMeasure.getPosTan(mPathMeasure.getLength() * percent, mCurrentPosition, null);
                    // Subtracting half the size turns the absolute point into an offset from the
                    // centre: (810 − 540, 270 − 540) = (270, −270).
                    ViewAnimator.animate(textView).translationY(mCurrentPosition[1] - height / 2)
                            .translationX(mCurrentPosition[0] - width / 2).alpha(0, 1)
                            .interpolator(new DecelerateInterpolator()).duration(DEFAULT_DURATION).onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            textView.setVisibility(VISIBLE);
                        }
                    }).thenAnimate(textView).scale(1, 1.1f, 1).alpha(1, 0).duration(DEFAULT_DURATION / 4 * 3)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // The match is by text, not by position, so an earlier tag
                                    // with the same text as the last one also posts the event.
                                    if(TextUtils.equals(textView.getText(),mBarcodeFood.tags.get(mBarcodeFood.tags.size()-1))){

                                        EventBus.getDefault().post(new AnimateEvent());
                                    }
                                    textView.setVisibility(INVISIBLE);
                                }
                            }).start();
                }
            }, i * DEFAULT_DURATION);
        }

    }

}
