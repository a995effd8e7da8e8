/*
 * Shows the settings screen: rows for feedback, store rating, sharing, image cache, two agreement
 * pages and account cancellation, plus a logout button and a version label. onCreate sets the
 * layout, registers with the default EventBus, injects views and then calls initView. initView
 * fills the rows from the login state and starts a background read of the image disk cache size.
 * Every row tap reaches onClick, which dispatches by view id and reports the click to the
 * analytics helper. A FinishActivityToLoginEvent closes the screen, and the bus registration made
 * in onCreate is undone in onDestroy.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.model.event.FinishActivityToLoginEvent;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.SystemUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SettingActivity extends SwipeBackCompatActivity {

    /**
     * Assigned by ButterKnife.inject in onCreate and null before that, so refreshLoginUI must not
     * run earlier.
     */
    @InjectView(R.id.bt_auth)
    Button btAuth;
    @InjectView(com.ssyshg.tyty.R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
        // Injection must come before initView, because refreshLoginUI and the version label
        // dereference btAuth and tvVersion.
        ButterKnife.inject(this);
        setToolbarTitle("设置");
        initView();
    }

    @OnClick({R.id.view_item_advice, R.id.view_item_score, R.id.view_item_share,
            R.id.view_item_cache, R.id.view_item_user_agreement, R.id.view_item_privacy_agreement,
            R.id.view_item_cancellation, R.id.bt_auth})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each case handles one row, and an id not listed does nothing. Every path still reaches
        // the tracking call after the switch.
        switch (view.getId()) {
            case R.id.view_item_cache:
                cleanPictureCache();
                break;
            case R.id.view_item_advice:
                AppUtils.sendEmail(activity);
                break;
            case R.id.view_item_score:
                openMarket();
                break;
            case R.id.view_item_share:
                // Records a custom analytics event before opening the share sheet.
                MobclickAgent.onEvent(activity, "click_share_app");
                share();
                break;
            case R.id.view_item_user_agreement:
                BrowserActivity.start(this, "用户协议", "https://one.app.example/store/pages/food_user_privacy");
                break;
            case R.id.view_item_privacy_agreement:
                BrowserActivity.start(this, "隐私政策", "https://one.app.example/store/pages/food_privacy_2021");
                break;
            case R.id.view_item_cancellation:
                // Unlike the two agreement rows, this row passes only a URL and no title.
                BrowserActivity.start(this, "https://one.app.example/store/pages/food_account_delete");
                break;
            case R.id.bt_auth:
                // Logout runs in this order: clear the account, switch the button to the
                // logged-out state, tell other EventBus subscribers through LogoutEvent, then
                // close this screen.
                AccountUtils.logout();
                refreshLoginUI();
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fills every row except the cache row, whose size text arrives later from initCacheSize. The
     * cancellation row is shown only while a user is logged in.
     */
    private void initView() {
        refreshLoginUI();
        initItem(findViewById(R.id.view_item_advice), R.drawable.ic_setting_person, R.string.more_advice, "");
        initItem(findViewById(R.id.view_item_score), R.drawable.ic_setting_person, R.string.more_score, "");
        initItem(findViewById(R.id.view_item_share), R.drawable.ic_setting_person, R.string.share, "");
        initItem(findViewById(R.id.view_item_user_agreement), R.drawable.ic_setting_person, R.string.user_agreement, "");
        initItem(findViewById(R.id.view_item_privacy_agreement), R.drawable.ic_setting_person, R.string.privacy_agreement, "");
        initItem(findViewById(R.id.view_item_cancellation), R.drawable.ic_setting_person, R.string.account_cancellation, "");
        tvVersion.setText(getString(R.string.app_name) + " 版本号：V" + SystemUtils.getAppVersionName(activity));
        initCacheSize();
        if (AccountUtils.isLogin()) {
            findViewById(R.id.view_item_cancellation).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_item_cancellation).setVisibility(View.GONE);
        }
    }

    private void initCacheSize() {
        // Reads the cache size off the main thread, then posts the row update back through
        // runOnUiThread, because views may only be changed on the UI thread.
        new Thread() {
            public void run() {
                final long size = ImageLoader.getImageDiskCacheSize(activity);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Formats size as whole thousands, a dot and the hundreds digit. For size
                        // 12345: 12345/1000 = 12 and 12345/100 % 10 = 3, giving "12.3M".
                        initItem(findViewById(R.id.view_item_cache), R.drawable.ic_account_favour, R.string.my_item_cache, String.valueOf(size / 1000) + "." + size / 100 % 10 + "M");
                    }
                });
            }
        }.start();
    }

    /**
     * Each row is a layout holding iv_indicator, tv_indicator and tv_count. This hides the
     * indicator image, sets the label from labelId and sets the right-hand text from count, so an
     * empty count leaves that text blank. A row missing any of these children makes this throw
     * NullPointerException.
     */
    private void initItem(View view, int drawableId, int labelId, String count) {
        ImageView iv_indicator = (ImageView) view.findViewById(R.id.iv_indicator);
        iv_indicator.setVisibility(View.INVISIBLE);
        TextView tv_indicator = (TextView) view.findViewById(R.id.tv_indicator);
        tv_indicator.setText(getString(labelId));
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(count);
    }

    /**
     * Logged in, the button is labelled logout and shown. Logged out, it is labelled login but
     * hidden with GONE.
     */
    private void refreshLoginUI() {
        if (AccountUtils.isLogin()) {
            btAuth.setText(R.string.my_logout);
            btAuth.setVisibility(View.VISIBLE);
        } else {
            btAuth.setText(R.string.my_login);
            btAuth.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation first, and only the submit button clears the disk cache. The cache row
     * is then set directly to "0.0M" rather than re-read from disk.
     */
    public void cleanPictureCache() {
        LightAlertDialog.create(activity, R.string.clear_local_cache)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface
                        .OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        ImageLoader.clearImageDiskCache(activity);
                        initItem(findViewById(R.id.view_item_cache), R.drawable.ic_account_favour, R.string.my_item_cache, String.valueOf("0.0M"));
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void openMarket() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("market://details?id=" + activity.getPackageName());
            intent.setData(content_url);
            startActivity(intent);

        } catch (Exception e) {
            LogUtils.showLong(getString(R.string.more_market_error));
            e.printStackTrace();
        }
    }

    /**
     * Fixed title, text, link and icon URL are passed to MobUtils.onKeyShare, so the shared
     * content is the same for every user.
     */
    private void share() {
        String mShareTitle = "12 年持续更新的食物数据 App";
        String mShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.food";
        String mShareImageUrl = "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256";
        String mShareContent = "我用了“薄荷营养师”这个App，吃东西再也不用麻麻担心了！哪个热量低，蛋白质丰富，营养价值高，我哔哔就查到。真实有效的数据，吃的更健康！传送门>>>";
        MobUtils.onKeyShare(activity, mShareTitle, mShareContent, mShareUrl, mShareImageUrl);
    }

    /**
     * Launcher for other screens; it passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, which lets
     * other screens close settings by posting FinishActivityToLoginEvent.
     */
    public void onEventMainThread(FinishActivityToLoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding this finished activity or delivering events to
        // it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
