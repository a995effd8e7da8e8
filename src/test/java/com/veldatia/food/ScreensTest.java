/*
 * Checks that the picture-picking screen, opened for a single picture, asks the multi-image
 * selector for exactly one image and turns the selector's list of paths into a JSON array string
 * in its own result. The test drives both halves by hand: it reads the intent the screen started
 * for a result, then feeds a made-up selector answer back through receiveResult.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The screens written for this build whose own logic decides what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void pickedPicturesComeBackAsAJsonArray() {
        // setup() runs the full create/start/resume lifecycle, which is where the screen starts
        // the selector that the next lines inspect.
        ActivityController<SelectPictureActivity> controller = Robolectric.buildActivity(
                SelectPictureActivity.class,
                new Intent().putExtra(SelectPictureActivity.KEY_SINGLE, true)).setup();
        SelectPictureActivity activity = controller.get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The default of 0 makes a missing count extra fail here, so this proves the count is set
        // to 1 for KEY_SINGLE.
        assertEquals(1, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));

        Intent picked = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        // Passing the same intent back as the request lets the activity match the answer to the
        // request it made.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent()
                .getStringExtra(SelectPictureActivity.KEY_RESULT_PICTURES);
        // Parsing the JSON back into a list checks the real content: one path in gives a
        // one-element array out.
        assertEquals(Arrays.asList("/sdcard/a.jpg"), JSON.parseArray(json, String.class));
    }
}
