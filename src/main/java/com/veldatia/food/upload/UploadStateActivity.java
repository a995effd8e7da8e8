/*
 * Reads one UploadFood from the intent and fills five views from it. The state text comes from
 * UploadAdapter.getStateString. Without the extra, the screen closes at once.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.adapter.UploadAdapter;
import com.veldatia.food.model.upload.UploadFood;
import com.veldatia.food.util.ImageLoader;

/**
 * The review state of one food the user uploaded: its picture, name, barcode, state and the
 * reviewer's message.
 */
public class UploadStateActivity extends SwipeBackActivity {
    public static final String KEY_UPLOAD_FOOD = "key_upload_food";

    public static void start(Context context, UploadFood uploadFood) {
        Intent intent = new Intent(context, UploadStateActivity.class);
        intent.putExtra(KEY_UPLOAD_FOOD, uploadFood);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_state);
        setTitle("审核状态");
        UploadFood food = (UploadFood) getIntent().getSerializableExtra(KEY_UPLOAD_FOOD);
        // finish and return before any view is touched, since every value below is read from food.
        if (food == null) {
            finish();
            return;
        }
        // The thumbnail url is loaded here, not a full-size image.
        ImageLoader.loadingFoodIcon((ImageView) findViewById(R.id.iv_icon), food.thumb_img_url);
        ((TextView) findViewById(R.id.tv_name)).setText(food.food_name);
        ((TextView) findViewById(R.id.tv_code)).setText(food.barcode);
        ((TextView) findViewById(R.id.tv_state)).setText(UploadAdapter.getStateString(this, food.state));
        ((TextView) findViewById(R.id.tv_message)).setText(
                TextUtils.isEmpty(food.message) || "null".equals(food.message) ? "" : food.message);
    }
}
