/*
 * Has no layout of its own and relays to MultiImageSelectorActivity. onCreate launches the
 * selector once, and not again after recreation, when that request is already outstanding.
 * onActivityResult turns the returned path list into a JSON string for the original caller, then
 * finishes whatever the outcome.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Picks pictures from the album (one when single, up to nine otherwise) and returns their file
 * paths as a JSON array in the extra "KEY_RESULT_PICTURES".
 */
public class SelectPictureActivity extends Activity {
    public static final String KEY_RESULT_PICTURES = "KEY_RESULT_PICTURES";
    public static final String KEY_SINGLE = "key_single";
    private static final int REQUEST_SELECT = 1;

    public static void startWithSelectAlbum(Activity activity, int requestCode, boolean single) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra(KEY_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Defaults to single selection when the extra is absent.
            boolean single = getIntent().getBooleanExtra(KEY_SINGLE, true);
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
            // Single mode allows one picture and also sets the selector's single mode. Otherwise
            // up to nine may be chosen, and the camera tile is hidden in both cases.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, single ? 1 : 9);
            if (single) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                        MultiImageSelectorActivity.MODE_SINGLE);
            }
            startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every requestCode is handled the same way, since REQUEST_SELECT is the only request this
        // screen starts.
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        // A cancel, missing data or an empty list all report RESULT_CANCELED. Callers therefore
        // get RESULT_OK only with at least one path, for example the text ["a.jpg","b.jpg"].
        if (resultCode == RESULT_OK && paths != null && !paths.isEmpty()) {
            Intent result = new Intent();
            result.putExtra(KEY_RESULT_PICTURES, JSON.toJSONString(paths));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
