package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.food.model.FoodDetail;

/**
 * A food's detail web page (FoodDetailV2NewFragment); the page or the food server hands the
 * food's data back through setFoodDetail, which titles the screen with its name.
 */
public class FoodDetailV2Activity extends SwipeBackCompatActivity {
    public static final String KEY_FOOD_CODE = "key_food_code";
    public static final String KEY_IS_RECORD = "key_is_record";

    private FoodDetailV2NewFragment mFragment;

    /**
     * The given intent (it may carry extras of the caller) is pointed at this screen and started.
     */
    public static void start(Context context, String code, boolean isRecord, Intent intent) {
        intent.setClass(context, FoodDetailV2Activity.class);
        intent.putExtra(KEY_FOOD_CODE, code);
        intent.putExtra(KEY_IS_RECORD, isRecord);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail_v2);
        setToolbarTitle("食物详情");
        if (savedInstanceState == null) {
            mFragment = FoodDetailV2NewFragment.newInstance(getIntent().getStringExtra(KEY_FOOD_CODE),
                    getIntent().getBooleanExtra(KEY_IS_RECORD, false));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
        } else {
            mFragment = (FoodDetailV2NewFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
    }

    public void setFoodDetail(final FoodDetail foodDetail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (foodDetail != null) {
                    setToolbarTitle(foodDetail.getName());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mFragment == null || !mFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
