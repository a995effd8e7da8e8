/*
 * start() stores an int type in the intent. onCreate maps that type to a toolbar title and a
 * fragment, then adds the fragment to fl_content only on a fresh start.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldatia.food.fragment.FeedFavoriteFragment;
import com.veldatia.food.fragment.FoodFavoriteFragment;
import com.veldatia.food.fragment.UploadFragment;

/**
 * Holds one of the lists opened from the "我的" tab: favourite foods, favourite articles, or the
 * user's uploads with their review states.
 */
public class MeListActivity extends SwipeBackCompatActivity {
    public static final String KEY_TYPE = "key_type";
    /**
     * Values for KEY_TYPE. Any value other than FEED_FAVORITE or UPLOAD, including a missing
     * extra, falls to the food-favourite list.
     */
    public static final int FOOD_FAVORITE = 0;
    public static final int FEED_FAVORITE = 1;
    public static final int UPLOAD = 2;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MeListActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_list);
        Fragment fragment;
        switch (getIntent().getIntExtra(KEY_TYPE, FOOD_FAVORITE)) {
            case FEED_FAVORITE:
                setToolbarTitle("收藏的文章");
                fragment = new FeedFavoriteFragment();
                break;
            case UPLOAD:
                setToolbarTitle("我的上传");
                fragment = new UploadFragment();
                break;
            default:
                setToolbarTitle("收藏的食物");
                fragment = new FoodFavoriteFragment();
                break;
        }
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // again would stack a second copy. In that case the fragment built above is discarded,
        // though the title is still set.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
