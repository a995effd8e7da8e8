/*
 * start() puts a title and an image URL into the intent under the two keys below. onCreate reads
 * both back, sets the title text and hands the URL to ImageLoader for the image view.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.widgets.swipeback.BaseActivity;

/**
 * Shows one picture (web or "file://" url) full screen with its title; a tap closes it.
 */
public class LargeImageActivity extends BaseActivity {
    /**
     * Both start() and onCreate use these keys, so renaming one without the other leaves the title
     * or the picture empty.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.loadingImage(ivImage, getIntent().getStringExtra(KEY_URL));
        // The listener is on the root layout, so a tap anywhere that no child consumes finishes
        // the screen.
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
