package com.veldatia.food.camera;

import android.annotation.SuppressLint;
import android.view.MenuItem;

import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

/**
 * Base of the photo-post screens: a toolbar screen (setToolbarTitle, getSupportActionBar) whose
 * back arrow goes back.
 */
@SuppressLint("Registered")
public class CameraBaseActivity extends BaseToolBarActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
