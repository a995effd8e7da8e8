/*
 * Shows the photo named in the intent as a square preview, with a strip below it holding the date,
 * message, food name and tags, and three tool tabs whose fragments call back into the activity. A
 * filter pick is rendered with GPUImage on a worker thread. A template pick restyles the date,
 * message and tag views. A tag change rebuilds the tag chips and keeps the list for posting.
 * Tapping the strip opens a text editor whose result returns through onActivityResult as the
 * message. The toolbar view calls next, which saves a snapshot of llPhoto and hands an UploadPhoto
 * to PhotoPostActivity. onCreate injects views before the init methods use them, and initView
 * reads the extras before initTab passes them to the fragments.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.EditPhotoMessageActivity;
import com.veldatia.food.R;
import com.veldatia.food.fragment.PhotoFilterFragment;
import com.veldatia.food.fragment.PhotoTagFragment;
import com.veldatia.food.fragment.PhotoTemplateFragment;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.model.TabEntity;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.ViewUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Screen where a captured food photo gets a filter, a template overlay and tags before it is
 * passed on to PhotoPostActivity. It is started only through startWithCode, which supplies the
 * path, food code and name extras.
 */
public class PhotoProcessActivity extends CameraBaseActivity implements FilterChangeListener, TemplateChangeListener,TagChangeListener {
    /**
     * These are the extra keys that startWithCode writes and initView reads.
     */
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String FOOD_CODE = "FOOD_CODE";
    public static final String FOOD_NAME = "FOOD_NAME";
    /**
     * This request code identifies the message editor's result in onActivityResult.
     */
    public static final int EDIT_REQUEST_CODE = 1;
    @InjectView(R.id.fl_tools)
    FrameLayout flTools;

    @InjectView(R.id.ctl_tab)
    CommonTabLayout ctlTab;

    @InjectView(R.id.image_view)
    ImageView mImageView;

    @InjectView(R.id.rl_template)
    RelativeLayout rlTemplate;

    @InjectView(R.id.iv_photo_bg)
    ImageView ivPhotoBg;

    @InjectView(R.id.tv_photo_date)
    TextView tvPhotoDate;

    @InjectView(R.id.tv_photo_desc)
    TextView tvPhotoDesc;

    @InjectView(R.id.tv_photo_name)
    TextView tvPhotoName;

    @InjectView(R.id.rl_tags)
    LinearLayout rlTags;

    @InjectView(R.id.ll_tag_layout)
    LinearLayout llTagLayout;

    @InjectView(R.id.ll_photo)
    LinearLayout llPhoto;

    /**
     * Holds the unfiltered source bitmap once the async load finishes. Each filter render starts
     * from it, and it doubles as the lock in onFilterClick.
     */
    private GPUImage mGpuImage;
    private String mPath;
    private String mFoodCode;
    private String mFoodName;
    /**
     * This is the last list given to onTagsChange. It is null until the first call and goes
     * unchanged into UploadPhoto.tags.
     */
    private List<String> mTagList;

    /**
     * This is the text last returned by the editor. When it is non-empty, initTemplate shows it in
     * place of the template's default message.
     */
    private String mMessage;
    /**
     * Counts filter picks. A worker's result is shown only if the count has not moved since that
     * worker started.
     */
    private int mFilterSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInst().addActivity(this);
        setContentView(R.layout.activity_photo_process);
        // Must run before initToolBar, initView and initTab, which all touch injected fields.
        ButterKnife.inject(this);
        setToolbarTitle("编辑食物");
        initToolBar();
        initView();
        initTab();
    }

    private void initView() {
        mGpuImage = new GPUImage(activity);
        // Both sides use the screen width, so the preview is square; on a 1080 px wide screen it
        // is 1080 x 1080.
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(activity), ViewUtils.getScreenWidth(activity));
        mImageView.setLayoutParams(mImageParams);

        // The strip is 30% of the screen width, so 1080 gives 324 px. The topMargins in
        // initTemplate are fractions of this height.
        LinearLayout.LayoutParams mTemplateParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(activity), (int) (ViewUtils.getScreenWidth(activity) * 0.3));
        rlTemplate.setLayoutParams(mTemplateParams);

        mPath = getIntent().getStringExtra(IMAGE_PATH);
        mFoodCode = getIntent().getStringExtra(FOOD_CODE);
        mFoodName = getIntent().getStringExtra(FOOD_NAME);
        // With no path nothing is loaded, and both the preview and the GPUImage source stay empty.
        if (!TextUtils.isEmpty(mPath)) {
            ImageUtils.asyncLoadImage(activity, Uri.parse("file://" + mPath), new ImageUtils.LoadImageCallback() {
                @Override
                public void callback(Bitmap result) {
                    // The original bitmap goes to GPUImage and is never replaced by a filtered
                    // one, so each filter is applied to the unfiltered photo rather than stacked
                    // on the last result.
                    mGpuImage.setImage(result);
                    mImageView.setImageBitmap(result);
                }
            });
        }
        tvPhotoName.setText(mFoodName);
    }

    /**
     * mTitles, both icon arrays and mToolFragments are parallel: index 0 is filter, 1 is template
     * and 2 is tags.
     */
    private final String[] mTitles = {
            "滤镜", "模板", "标签"
    };
    private ArrayList<Fragment> mToolFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.drawable.ic_filter_default, R.drawable.ic_template_default, R.drawable.ic_tag_default
    };
    private int[] mIconSelectIds = {
            R.drawable.ic_filter_selected, R.drawable.ic_template_selected, R.drawable.ic_tag_selected
    };

    private void initTab() {
        PhotoFilterFragment filterFragment = PhotoFilterFragment.newInstance(mPath);
        filterFragment.setFilterClickListener(this);
        mToolFragments.add(filterFragment);
        PhotoTemplateFragment templateFragment = PhotoTemplateFragment.newInstance();
        templateFragment.setTemplateListener(this);
        mToolFragments.add(templateFragment);
        PhotoTagFragment tagFragment = PhotoTagFragment.newInstance(mFoodCode);
        tagFragment.setTagChangeListener(this);
        mToolFragments.add(tagFragment);
        // The loop runs over mTitles, so each icon array needs at least that many entries.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // The tab layout pairs each tab entity with the fragment at the same index and shows it
        // inside fl_tools.
        ctlTab.setTabData(mTabEntities, this, R.id.fl_tools, mToolFragments);
    }

    private void initToolBar() {
        // The view is inflated with no parent; its layout params are supplied when it is set as
        // the custom action bar view.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        // END gravity places the custom view at the trailing edge of the action bar.
        layoutParams.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBar, layoutParams);
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are dropped so only one save thread starts, but the tracking
                // call below still runs for every tap.
                if (!ViewUtils.isFastDoubleClick()) {
                   next();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void next() {
        new Thread(){
            @Override
            public void run() {
                // Captures the whole llPhoto area, so the saved image includes the filtered photo
                // together with the template background, texts and tags as they are drawn now.
                Bitmap processImage = ImageUtils.getBitmapByView(llPhoto);
                try {
                    // The returned path becomes the UploadPhoto image_url.
                    final String imgPath = ImageUtils.saveToFile(FileUtils.getPhotoSavedPath(), processImage);
                    // An empty path ends the flow quietly. An IOException shows a message and
                    // nothing is posted.
                    if(!TextUtils.isEmpty(imgPath)) {
                        // generateModel reads a TextView and starts an activity, so it is posted
                        // back to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                generateModel(imgPath);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A Toast has to be shown from the UI thread, so the failure message is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * The message comes from tvPhotoDesc's current text rather than mMessage, so an unedited photo
     * is posted with the template's default message. tags stays null if onTagsChange was never
     * called.
     */
    private void generateModel(String imagePath) {
        UploadPhoto photo = new UploadPhoto();
        photo.title = mFoodName;
        photo.food_code = mFoodCode;
        photo.image_url = imagePath;
        photo.tags = mTagList;
        photo.message = tvPhotoDesc.getText().toString();
        PhotoPostActivity.start(activity, photo);
    }

    /**
     * This is the entry point that supplies the three extras; onCreate reads them through
     * initView.
     */
    public static void startWithCode(Context context, String path, String foodCode, String foodName) {
        Intent intent = new Intent(context, PhotoProcessActivity.class);
        intent.putExtra(IMAGE_PATH, path);
        intent.putExtra(FOOD_CODE, foodCode);
        intent.putExtra(FOOD_NAME, foodName);
        context.startActivity(intent);
    }

    @Override
    public void onFilterClick(FilterEffect filter) {
        // The filter is created on the UI thread and rendered on a worker thread. Rendering is
        // serialised on mGpuImage, and only the result of the latest pick is shown.
        final GPUImageFilter gpuFilter = GPUImageFilterTools.createFilterForType(activity, filter.getType());
        // Example: picks A and B in quick succession get seq 1 and 2, leaving mFilterSeq at 2.
        // When A's render finishes, 1 != 2, so it is discarded even if it completes after B's.
        final int seq = ++mFilterSeq;
        new Thread() {
            @Override
            public void run() {
                final Bitmap outBitmap;
                // Setting the filter and rendering stay together under one lock, so another pick
                // cannot swap the filter between the two calls.
                synchronized (mGpuImage) {
                    mGpuImage.setFilter(gpuFilter);
                    outBitmap = mGpuImage.getBitmapWithFilterApplied();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == mFilterSeq) {
                            mImageView.setImageBitmap(outBitmap);
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * The default template and a user pick go through the same initTemplate.
     */
    @Override
    public void onDefaultTemplateLoad(PhotoTemplate template) {
        initTemplate(template);
    }

    @Override
    public void onTemplateClick(PhotoTemplate template) {
        initTemplate(template);

    }

    /**
     * Any exception is caught and printed, and the views keep whatever was already applied.
     * Color.parseColor rejecting a colour string, or a null position reaching getTextGravity,
     * would both land here.
     */
    private void initTemplate(PhotoTemplate template) {
        try {
            if (template != null) {
                ImageLoader.loadingImage(ivPhotoBg, template.image_url, R.drawable.ic_scan_white);
                // The date shown is always today's date in yyyy/MM/dd format, whichever template
                // is picked.
                String dateStr = DateFormatUtils.date2string(new Date(), "yyyy/MM/dd");
                tvPhotoDate.setText(dateStr);
                tvPhotoDate.setGravity(getTextGravity(template.date_position));
                // Template colours are stored without the hash, so a value such as FF0000 becomes
                // #FF0000 before parsing.
                tvPhotoDate.setTextColor(Color.parseColor("#" + template.date_color));
                tvPhotoDate.getPaint().setFakeBoldText(template.data_bold);
                RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) tvPhotoDate.getLayoutParams();
                // The margin is a fraction of the strip's current height: 324 px times 0.2 gives
                // 64 after truncation. getHeight returns 0 before the strip is laid out, and then
                // the margin is 0.
                dateLayoutParams.topMargin = (int) (rlTemplate.getHeight() * template.date_height);

                // A message the user has edited wins over the template's default message.
                if(TextUtils.isEmpty(mMessage)) {
                    tvPhotoDesc.setText(template.default_message);
                } else {
                    tvPhotoDesc.setText(mMessage);
                }
                tvPhotoDesc.setGravity(getTextGravity(template.message_position));
                tvPhotoDesc.setTextColor(Color.parseColor("#" + template.message_color));
                tvPhotoDesc.getPaint().setFakeBoldText(template.message_bold);
                RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) tvPhotoDesc.getLayoutParams();
                messageLayoutParams.topMargin = (int) (rlTemplate.getHeight() * template.message_height);

                RelativeLayout.LayoutParams tagLayoutParams = (RelativeLayout.LayoutParams) rlTags.getLayoutParams();
                tagLayoutParams.topMargin = (int) (rlTemplate.getHeight() * template.tag_height);
                rlTags.setGravity(getTextGravity(template.tag_position));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Maps "left", "center" and "right" to gravities, and any other value falls back to CENTER, so
     * "top" gives CENTER. A null argument throws at equals, which initTemplate catches.
     */
    private int getTextGravity(String gravity) {
        int val = Gravity.CENTER;
        if (gravity.equals("left")) {
            val = Gravity.LEFT;
        } else if (gravity.equals("center")) {
            val = Gravity.CENTER;
        } else if (gravity.equals("right")) {
            val = Gravity.RIGHT;
        }
        return val;
    }

    @Override
    public void onTagsChange(List<String> list) {
        // This keeps the same list reference for generateModel; null is stored as is.
        mTagList = list;
        // The chips are cleared first so they reflect only the latest list; a null or empty list
        // leaves the strip empty.
        llTagLayout.removeAllViews();
        if(list != null && list.size() > 0) {
            for(final String tagName : list) {
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tagName);
                textView.setTextColor(getResources().getColor(R.color.global_gray_light));
                // dip2px turns 13 dp into pixels and the size is set as raw pixels, so the text
                // scales with screen density but not with the user's font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(activity, 13));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every chip, including the first, gets an 8 dp left margin.
                lp.setMargins(ViewUtils.dip2px(activity, 8), 0, 0, 0);
                textView.setLayoutParams(lp);
                textView.setPadding(ViewUtils.dip2px(activity, 8), 0, ViewUtils.dip2px(activity, 8), 0);
                textView.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
                textView.setSingleLine(true);
                llTagLayout.addView(textView);
            }
        }

    }

    /**
     * Only rl_template is handled. It opens the editor with the current message, and the result
     * comes back under EDIT_REQUEST_CODE.
     */
    @OnClick({
            R.id.rl_template
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_template:
                EditPhotoMessageActivity.openTextEdit(activity, tvPhotoDesc.getText().toString(), EDIT_REQUEST_CODE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked, so any result intent returned for
        // this request is applied.
        if(EDIT_REQUEST_CODE == requestCode && data != null) {
            mMessage = data.getStringExtra("PARAM_EDIT_TEXT");
            // A missing extra gives null, which clears the text and leaves mMessage empty, so the
            // next template pick brings back its default message.
            if(!TextUtils.isEmpty(mMessage)) {
                tvPhotoDesc.setText(mMessage);
            } else {
                tvPhotoDesc.setText("");
            }
        }
    }
}
