/*
 * A DraftFood arrives in the intent, or a blank one is made, and fills three text fields and the
 * photo. onClick first copies the trimmed field text back into the draft, then either stores it
 * locally or submits it. Submitting uploads a local photo to Qiniu first and passes the returned
 * key to submit; a photo given as an http url is sent as front_img_url instead. On success, submit
 * deletes the stored draft and closes the screen.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.uploader.QiniuConfig;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;

import org.json.JSONObject;

import java.util.List;

/**
 * Edits a food upload kept as a draft (name, barcode, calories per 100 g, front photo): saves it
 * back to the drafts box, or submits it for review (the photo goes up first when it is a local
 * file), after which the draft is removed.
 */
public class UploadEditActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String KEY_DRAFT = "key_draft";

    private DraftFood mDraft;
    private EditText etName;
    private EditText etCode;
    private EditText etCalory;

    public static void start(Context context, DraftFood draftFood) {
        Intent intent = new Intent(context, UploadEditActivity.class);
        intent.putExtra(KEY_DRAFT, draftFood);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_edit);
        setTitle("编辑上传");
        // Without an extra, the screen edits a new, empty draft.
        mDraft = (DraftFood) getIntent().getSerializableExtra(KEY_DRAFT);
        if (mDraft == null) {
            mDraft = new DraftFood();
        }
        etName = (EditText) findViewById(R.id.et_name);
        etCode = (EditText) findViewById(R.id.et_code);
        etCalory = (EditText) findViewById(R.id.et_calory);
        etName.setText(mDraft.food_name);
        etCode.setText(mDraft.barcode);
        etCalory.setText(mDraft.calory);
        if (!TextUtils.isEmpty(mDraft.front_img_url)) {
            ImageLoader.loadingUploadImage((ImageView) findViewById(R.id.iv_front),
                    mDraft.front_img_url.startsWith("http") ? mDraft.front_img_url
                            : "file://" + mDraft.front_img_url);
        }
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields are read into the draft before either button's branch, so both a save and a
        // submit use the text on screen.
        mDraft.food_name = etName.getText().toString().trim();
        mDraft.barcode = etCode.getText().toString().trim();
        mDraft.calory = etCalory.getText().toString().trim();
        if (v.getId() == R.id.bt_save) {
            // user_key and create_time are set only on save; submitting leaves them as they were.
            mDraft.user_key = AccountUtils.getUserKey();
            mDraft.create_time = System.currentTimeMillis();
            mDraft.save();
            LogUtils.showShort("已保存到草稿箱");
            finish();
        } else if (TextUtils.isEmpty(mDraft.food_name)) {
            LogUtils.showShort("请填写食物名称");
        } else if (TextUtils.isEmpty(mDraft.front_img_url) || mDraft.front_img_url.startsWith("http")) {
            submit(null);
        } else {
            showLoading();
            QiniuUploader.upload(this, QiniuConfig.Prefix.food, new UploadHandler() {
                @Override
                public void onSuccess(List<QiniuModel> infos) {
                    // One file is uploaded, so the first result's key is the photo.
                    submit(infos.get(0).key);
                }

                @Override
                public void onError(String msg) {
                    // On upload failure only the message is shown: nothing is submitted and the
                    // draft keeps its local path.
                    LogUtils.showShort(msg);
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, mDraft.front_img_url);
        }
    }

    private void submit(String imageKey) {
        JsonParams draft = new JsonParams();
        draft.put("food_name", mDraft.food_name);
        draft.put("barcode", mDraft.barcode);
        draft.put("calory", mDraft.calory);
        // An uploaded key comes first. With no key, a non-empty url is sent instead, and with
        // neither, food_draft carries no photo field.
        if (imageKey != null) {
            draft.put("front_img_key", imageKey);
        } else if (!TextUtils.isEmpty(mDraft.front_img_url)) {
            draft.put("front_img_url", mDraft.front_img_url);
        }
        JsonParams params = new JsonParams();
        params.put("food_draft", draft);
        showLoading();
        BooheeClient.build("food").post(Api.UPLOAD_FOOD, params, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (mDraft.getId() != null) {
                    mDraft.delete();
                }
                LogUtils.showShort("已提交，等待审核");
                // The call is qualified because an unqualified finish() inside this callback would
                // call the callback's own finish below, not the activity's.
                UploadEditActivity.this.finish();
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, this);
    }
}
