/*
 * onCreate creates a SwipeBackLayout, and onPostCreate attaches it to the activity. The
 * SwipeBackActivityBase methods forward to that layout. The home arrow is turned on only when an
 * action bar exists, and it is routed to onBackPressed.
 */
package com.veldatia.food;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackActivityBase;
import com.veldatia.food.widgets.swipeback.SwipeBackLayout;

/**
 * Base of the screens with the platform action bar (getActionBar()) that close with a swipe from
 * the left edge; the bar's home arrow goes back.
 */
@SuppressLint("Registered")
public class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after every subclass onCreate, so the content view they set is already
        // in place when the layout is attached.
        mSwipeBackLayout.attachToActivity(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing through onBackPressed keeps any subclass override of Back in effect for the
            // arrow too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
