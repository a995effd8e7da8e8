package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The missing screens (issue 9) whose own logic decides what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void scannerReturnsTheCodeItReads() throws Exception {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        ZXingScannerView scanner = (ZXingScannerView)
                ((FrameLayout) activity.findViewById(R.id.fl_scanner)).getChildAt(0);

        BitMatrix matrix = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 300, 120);
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        scanner.handleFrame(frame);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901234567892", shadowOf(activity).getResultIntent()
                .getStringExtra(ScannerActivity.CODE_DATA));
    }

    @Test
    public void pickedPicturesComeBackAsAJsonArray() {
        ActivityController<SelectPictureActivity> controller = Robolectric.buildActivity(
                SelectPictureActivity.class,
                new Intent().putExtra(SelectPictureActivity.KEY_SINGLE, true)).setup();
        SelectPictureActivity activity = controller.get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));

        Intent picked = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent()
                .getStringExtra(SelectPictureActivity.KEY_RESULT_PICTURES);
        assertEquals(Arrays.asList("/sdcard/a.jpg"), JSON.parseArray(json, String.class));
    }
}
