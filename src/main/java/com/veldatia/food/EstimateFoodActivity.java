package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * How to estimate a food's weight without a scale (opened from "估算重量" when adding a diet).
 */
public class EstimateFoodActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EstimateFoodActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_food);
        setTitle("估算重量");
    }
}
