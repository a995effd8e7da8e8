/*
 * Lets the user report a problem with one food by typing a description, optionally attaching up to
 * three photos, and submitting from the options menu. Each image slot opens a single-image
 * selector under its own request code, and onActivityResult stores the chosen path in the matching
 * imgPath field and shows it. On commit, uploadImage gathers the non-empty paths, uploads them
 * first if there are any, and postError then posts the text plus the returned image keys to a
 * revision endpoint keyed by the food code. The code and name extras come from starter and are
 * read in onCreate.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.uploader.QiniuConfig;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodErrorActivity extends SwipeBackCompatActivity {

    /**
     * Food code from the launching intent; postError formats it into the revision path.
     */
    private String code;
    /**
     * Food name from the intent; it is used only for analytics on submit and is skipped when
     * empty.
     */
    private String name;

    /**
     * These request codes tell onActivityResult which slot a selector result belongs to: 1, 2 and
     * 3 map to imgPath1..3 and iv1..iv3.
     */
    private static final int REQUEST_CODE_IMAGE1 = 1;
    private static final int REQUEST_CODE_IMAGE2 = 2;
    private static final int REQUEST_CODE_IMAGE3 = 3;
    /**
     * Path chosen for each slot, null until a picture is selected; the paths are also compared
     * with each other so the same image is not attached twice.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    @InjectView(R.id.edit)
    EditText edit;
    @InjectView(R.id.activity_food_error)
    LinearLayout activityFoodError;
    @InjectView(R.id.iv_1)
    ImageView iv1;
    @InjectView(R.id.iv_2)
    ImageView iv2;
    @InjectView(R.id.iv_3)
    ImageView iv3;

    /**
     * Buffer rebuilt on each submit; uploadImage clears it first so a second commit does not add
     * the same paths again.
     */
    private List<String> pathList = new ArrayList<>();


    /**
     * One handler serves the three image slots. Each case opens the selector only when both
     * permission helpers return true; because && short-circuits, the camera check runs only after
     * the storage check has passed. Click tracking runs on every click, including those where no
     * selector opens.
     */
    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_1:
                if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(this)) {
                    showTakePhotoDialog(REQUEST_CODE_IMAGE1);
                }
                break;
            case R.id.iv_2:
                if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(this)) {
                    showTakePhotoDialog(REQUEST_CODE_IMAGE2);
                }
                break;
            case R.id.iv_3:
                if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(this)) {
                    showTakePhotoDialog(REQUEST_CODE_IMAGE3);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Starts the activity with the food code and name as extras; a null context does nothing.
     */
    public static void starter(Context context, String code, String name) {
        if (context != null) {
            Intent intent = new Intent(context, FoodErrorActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("name", name);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_error);
        // Injection must come after setContentView so the layout's views exist when the fields are
        // bound.
        ButterKnife.inject(this);
        setToolbarTitle("食物报错");

        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getStringExtra("code");
            name = intent.getStringExtra("name");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the menu that holds the commit action; returning true makes it show.
        getMenuInflater().inflate(R.menu.menu_food_error_commit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // flag starts true so the commit item counts as handled; any other item takes the
        // superclass result.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // When ViewUtils.isFastDoubleClick(1000L) reports a repeated tap, the commit is
                // skipped, so one double tap does not post twice.
                if (ViewUtils.isFastDoubleClick(1000L)) {
                    break;
                }
                String text = edit.getText().toString().trim();
                // trim() turns input such as "  " into "", so feedback that is only whitespace is
                // rejected with a prompt and nothing is sent.
                if (TextUtils.isEmpty(text)) {
                    LogUtils.showLong("请输入要反馈的问题");
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        SensorsUtils.toSubmitErrorCorrectFood(name);
                    }
                    uploadImage(text);
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return flag;
    }

    /**
     * 调用系统相机或者相册
     */
    private void showTakePhotoDialog(int requestCode) {
        // Requests one image, with the camera offered. The requestCode comes back to
        // onActivityResult and picks the slot to fill.
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, requestCode);
    }

    /**
     * For example, with only imgPath1 and imgPath3 set, pathList becomes [imgPath1, imgPath3] and
     * both are uploaded; with no path set, the text is posted directly with no images.
     */
    private void uploadImage(final String feedback) {
        pathList.clear();
        if (!TextUtils.isEmpty(imgPath1)) {
            pathList.add(imgPath1);
        }
        if (!TextUtils.isEmpty(imgPath2)) {
            pathList.add(imgPath2);
        }
        if (!TextUtils.isEmpty(imgPath3)) {
            pathList.add(imgPath3);
        }

        if (pathList != null && pathList.size() > 0) {
            // The loading indicator is shown only on the upload path, and onFinish dismisses it.
            // onError only shows the message and postError is not called, so nothing is posted
            // when the upload fails.
            showLoading();
            QiniuUploader.upload(this, QiniuConfig.Prefix.food, new UploadHandler() {
                @Override
                public void onSuccess(List<QiniuModel> infos) {
                    postError(feedback, infos);
                }

                @Override
                public void onError(String msg) {
                    LogUtils.showLong(msg);
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, pathList);
        } else {
            postError(feedback, null);
        }
    }

    private void postError(String feedback, List<QiniuModel> images) {
        JsonParams params = new JsonParams();
        JSONArray j = new JSONArray();
        // The images key is left out entirely when no keys came back, so content is then the only
        // field sent.
        if (images != null && images.size() > 0) {
            for (QiniuModel imageInfo : images) {
                j.put(imageInfo.key);
            }
            params.put("images", j);
        }
        params.put("content", feedback);
        // The code fills the %s in the path; for example, code "abc" gives
        // /fb/v1/foods/abc/revision.
        BooheeClient.build("food").post(String.format("/fb/v1/foods/%s/revision", code), params, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // After success the keyboard is closed before finish() so it does not stay open
                // over the screen underneath.
                super.ok(object);
                LogUtils.showLong("反馈成功");
                KeyBoardUtils.closeKeyboard(activity, edit);
                FoodErrorActivity.this.finish();
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored, and any image already chosen for
        // that slot stays.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE1:
                case REQUEST_CODE_IMAGE2:
                case REQUEST_CODE_IMAGE3:
                    List<String> pathList;
                    try {
                        pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                        if (pathList != null && pathList.size() != 0) {
                            String imgPath = pathList.get(0);
                            // Rejects an empty path or one already used in any slot, including the
                            // same slot: picking iv1's current image again for iv1 shows the
                            // repeat message.
                            if (!TextUtils.isEmpty(imgPath) && !imgPath.equals(imgPath1) && !imgPath.equals(imgPath2)
                                    && !imgPath.equals(imgPath3)) {
                                if (REQUEST_CODE_IMAGE1 == requestCode) {
                                    imgPath1 = imgPath;
                                    ImageLoader.loadingImageUploadWithoutResize(iv1, imgPath1);
                                } else if (REQUEST_CODE_IMAGE2 == requestCode) {
                                    imgPath2 = imgPath;
                                    ImageLoader.loadingImageUploadWithoutResize(iv2, imgPath2);
                                } else if (REQUEST_CODE_IMAGE3 == requestCode) {
                                    imgPath3 = imgPath;
                                    ImageLoader.loadingImageUploadWithoutResize(iv3, imgPath3);
                                }
                            } else {
                                LogUtils.showShort(R.string.upload_select_repeat);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
