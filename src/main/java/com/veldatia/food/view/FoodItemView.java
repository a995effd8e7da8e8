/*
 * A card showing one scanned food's icon, name, calorie value and unit, moved through three states
 * by animations: animateShow slides it in (STATE_SHOW), animateUp raises it by one card height
 * (STATE_SHOW_UP), animateBack lowers it again, and animateDismiss drops, fades and clears it
 * (STATE_GONE). mState is public, and the animate methods check it before running; tapping the
 * trash icon posts it on the EventBus. Tapping the card itself opens the detail screen for the
 * bound food's code.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class FoodItemView extends LinearLayout {
    private Context mContext;
    @InjectView(R.id.iv_food_icon)
    CircleImageView ivFoodIcon;
    @InjectView(R.id.tv_food_name)
    TextView tvFoodName;
    @InjectView(R.id.tv_food_calory)
    TextView tvFoodCalory;
    @InjectView(R.id.iv_trash)
    ImageView ivTrash;
    /**
     * The values are separate bits, but the code here only compares mState with == and never
     * combines them.
     */
    public static final int STATE_GONE = 0x01;
    public static final int STATE_SHOW = 0x02;
    public static final int STATE_SHOW_UP = 0x04;
    /**
     * Measured in dp and converted with dip2px; it is both the distance animateUp raises the card
     * and the distance animateDismiss drops it.
     */
    public static final int DEFAULT_HEIGHT = 83;
    public static final int DEFAULT_DURATION = 600;
    /**
     * Starting at STATE_GONE means animateBack and animateDismiss do nothing until animateShow has
     * started.
     */
    public int mState = STATE_GONE;
    public BarcodeFood mBarcodeFood;
    @InjectView(R.id.tv_food_unit)
    TextView tvFoodUint;

    public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_scan_food_item, this);
        // Injection has to follow the inflate, because the injector looks up the children that
        // inflate just added.
        ButterKnife.inject(this);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // mBarcodeFood is null before animateShow and after a dismiss, so a tap then only
                // gets tracked.
                if (mBarcodeFood != null) {
                    DetailInfoActivity.start(mContext, mBarcodeFood.code);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @OnClick( R.id.iv_trash)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_trash:
                // A second tap that ViewUtils judges too fast is skipped, but the click is still
                // tracked below.
                if (ViewUtils.isFastDoubleClick())
                    break;
                notifyDismiss();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void notifyDismiss() {
        // The event carries the state at tap time, so a subscriber can tell a raised card from a
        // lowered one.
        EventBus.getDefault().post(new DismissEvent(mState));
    }

    public void animateShow(final BarcodeFood barcodeFood) {
        // The data is bound before the animation starts, so the card is filled in by the time it
        // becomes visible.
        initData(barcodeFood);
        ViewAnimator.animate(this).slideBottom().interpolator(new OvershootInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        mState = STATE_SHOW;
                        setVisibility(VISIBLE);
                        // The icon stays hidden during the slide and is shown again in onStop.
                        ivFoodIcon.setVisibility(INVISIBLE);
                    }
                }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                ivFoodIcon.setVisibility(VISIBLE);
                // Brought to the front once in place, so it draws above its siblings.
                bringToFront();
            }
        }).duration(DEFAULT_DURATION).start();
    }

    private void initData(BarcodeFood barcodeFood) {
        mBarcodeFood = barcodeFood;
        ImageLoader.loadingCompare(ivFoodIcon, mBarcodeFood.thumb_image_url);
        tvFoodName.setText(mBarcodeFood.name);
        tvFoodCalory.setText(mBarcodeFood.calory);
        // The unit reads kilocalories per 100 millilitres for liquids and per 100 grams for
        // everything else.
        tvFoodUint.setText(mBarcodeFood.is_liquid ? " 千卡 / 100毫升" : " 千卡 / 100克");
    }

    public void animateUp() {
        // A negative translationY moves the card up by DEFAULT_HEIGHT in pixels over 300 ms,
        // overshooting before it settles.
        ViewAnimator.animate(this).translationY(-ViewUtils.dip2px(mContext, DEFAULT_HEIGHT))
                .duration(300).interpolator(new OvershootInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // The state changes at the start, so an animateBack called during the rise
                        // already sees STATE_SHOW_UP.
                        mState = STATE_SHOW_UP;
                    }
                }).start();
    }

    public void animateBack() {
        // Only a raised card is moved back; in any other state the call does nothing.
        if(STATE_SHOW_UP==mState){
            ViewAnimator.animate(this).translationY(0)
                    .duration(DEFAULT_DURATION).interpolator(new OvershootInterpolator())
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            mState = STATE_SHOW;
                        }
                    }).start();
        }
    }

    public void animateDismiss() {
        if(STATE_SHOW == mState||STATE_SHOW_UP == mState){
            // Accepts a lowered or raised card, drops it to DEFAULT_HEIGHT below its resting place
            // and fades it from 1 to 0 over 300 ms (600 / 2).
            ViewAnimator.animate(this).translationY(ViewUtils.dip2px(mContext, DEFAULT_HEIGHT))
                    .alpha(1, 0).duration(DEFAULT_DURATION /2).onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            mState = STATE_GONE;
                            // Alpha goes back to 1 while the view is hidden, so the next
                            // animateShow starts from an opaque view.
                            setAlpha(1);
                            setVisibility(INVISIBLE);
                            resetView();
                        }
                    }).start();
        }
    }

    /**
     * Clears the bound food, the icon, the name and the calorie text.
     */
    private void resetView() {
        mBarcodeFood=null;
        ImageLoader.loadingCompare(ivFoodIcon,"");
        tvFoodName.setText("");
        tvFoodCalory.setText("");
    }
}
