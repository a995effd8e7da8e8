/*
 * startScannerForResult launches the scanner for a result with a slide-up transition. onCreate
 * places a full-size ZXingScannerView in fl_scanner, and the camera runs only between onResume and
 * onPause. handleResult puts the decoded text into CODE_DATA with RESULT_OK and finishes. Closing
 * from ll_back sets no result, so the caller receives RESULT_CANCELED.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.veldatia.food.widgets.swipeback.BaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Barcode scanner: scans with the camera view and hands the first code read back to the caller
 * as the extra "CODE_DATA".
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    public static final String CODE_DATA = "CODE_DATA";

    private ZXingScannerView mScannerView;

    public static void startScannerForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScannerActivity.class), requestCode);
        // Called right after the launch so the transition applies to this activity's opening.
        activity.overridePendingTransition(R.anim.anim_bottom_top, R.anim.anim_top_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        mScannerView = new ZXingScannerView(this);
        ((FrameLayout) findViewById(R.id.fl_scanner)).addView(mScannerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so the first decoded
        // frame reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera whenever the screen leaves the foreground, so it does not stay open
        // while the scanner is not visible.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra(CODE_DATA, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
