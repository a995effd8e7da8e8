/*
 * A static help screen. start() opens it without extras, and onCreate only inflates the layout and
 * sets the action bar title, while swipe-back and the home arrow come from SwipeBackActivity.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Explains the health lights shown beside foods (green, yellow, red).
 */
public class LightIntroduceActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LightIntroduceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_introduce);
        setTitle("健康灯说明");
    }
}
