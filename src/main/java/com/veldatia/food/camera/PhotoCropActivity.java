package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.veldatia.food.fragment.SearchDialogFragment;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.widgets.swipeback.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * First step of a food photo card: takes or picks one photo, shows it cut to the centre square,
 * and on "下一步" saves that square and opens SearchDialogFragment to name the food in it.
 */
public class PhotoCropActivity extends BaseActivity {
    private static final int REQUEST_PICK = 1;

    private ImageView ivPhoto;
    private Bitmap mCropped;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhotoCropActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInst().addActivity(this);
        setContentView(R.layout.activity_photo_crop);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        if (resultCode != RESULT_OK || paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        ImageUtils.asyncLoadImage(this, Uri.fromFile(new File(paths.get(0))),
                new ImageUtils.LoadImageCallback() {
                    @Override
                    public void callback(Bitmap result) {
                        mCropped = cropCenterSquare(result);
                        ivPhoto.setImageBitmap(mCropped);
                    }
                });
    }

    static Bitmap cropCenterSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
    }

    private void toSearch() {
        if (mCropped == null) {
            return;
        }
        String path;
        try {
            path = ImageUtils.saveToFile(FileUtils.getPhotoSavedPath(), mCropped);
        } catch (IOException e) {
            LogUtils.showShort("图片保存失败");
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_search, SearchDialogFragment.newInstance(path))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
