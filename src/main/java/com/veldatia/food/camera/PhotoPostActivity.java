/*
 * Screen for publishing a photo prepared earlier in the camera flow. start passes an UploadPhoto
 * as an intent extra, and onCreate reads it back; only when it is present does onCreate build the
 * publish button and show the local image. Tapping publish uploads the image file through
 * QiniuUploader. It then sends the returned key, the photo's title, message, tags and food code,
 * and the typed description to Api.postFoodPhoto. A successful reply opens PhotoDetailActivity for
 * the new card and calls CameraManager's close.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.QiniuUtil;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

public class PhotoPostActivity extends CameraBaseActivity {


    public static final String UPLOAD_PHOTO = "UPLOAD_PHOTO";

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.et_desc)
    EditText etDesc;


    private UploadPhoto mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInst().addActivity(this);
        setContentView(R.layout.activity_photo_post);
        ButterKnife.inject(this);

        // Without an UploadPhoto extra, the publish button and image are never set up, so post()
        // and its mPhoto dereferences can't be reached; onClick guards separately.
        mPhoto = (UploadPhoto) getIntent().getSerializableExtra(UPLOAD_PHOTO);
        if (mPhoto != null) {
            setToolbarTitle("发布分享");
            initToolBar();
            initView();
        }
    }

    private void initToolBar() {
        View actionBar = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        TextView mTextView = (TextView) actionBar.findViewById(R.id.tv_next);
        mTextView.setText("发布");

        // Wrap-content width, full bar height and END gravity place the custom publish view at the
        // trailing edge of the action bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBar, layoutParams);

        actionBar.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // post runs only when isFastDoubleClick returns false; the analytics tracking call
                // below runs for every tap.
                if (!ViewUtils.isFastDoubleClick()) {
                    post();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void post() {
        showLoading();
        QiniuUploader.upload(this, QiniuUtil.getFoodUploadPrefix(), new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> qiniuModels) {
                // Only the first upload result is used; a null or empty list means nothing is sent
                // to the server.
                if (qiniuModels != null && qiniuModels.size() > 0)
                    postServer(qiniuModels.get(0));
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator shown at the start of post.
                PhotoPostActivity.this.dismissLoading();
            }

            @Override
            public void onError(String error) {
                // Errors are only logged; no message reaches the user.
                Log.d("onError", error);
            }
        }, mPhoto.image_url);
    }

    private void postServer(QiniuModel model) {
        Api.postFoodPhoto(mPhoto.title, model.key, mPhoto.message, etDesc.getText().toString(), mPhoto.tags, mPhoto.food_code,
                activity, new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // optString yields an empty string when the reply lacks food_card_id, and
                        // that empty id is still passed to PhotoDetailActivity.
                        String photoId = object.optString("food_card_id");
                        PhotoDetailActivity.start(PhotoPostActivity.this.activity, photoId, true);
                        CameraManager.getInst().close();
                    }
                });
    }


    private void initView() {
        ImageUtils.asyncLoadImage(activity, Uri.parse("file://" + mPhoto.image_url), new ImageUtils.LoadImageCallback() {
            @Override
            public void callback(Bitmap result) {
                image.setImageBitmap(result);
            }
        });
    }

    public static void start(Context context, UploadPhoto photo) {
        Intent intent = new Intent(context, PhotoPostActivity.class);
        intent.putExtra(UPLOAD_PHOTO, photo);
        context.startActivity(intent);
    }

    @OnClick(R.id.image)
    public void onClick() {
        if (mPhoto != null) {
            // Passes the photo title and the same local file URI to LargeImageActivity.
            LargeImageActivity.start(this, mPhoto.title, "file://" + mPhoto.image_url);
        }
    }
}
