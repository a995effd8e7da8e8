package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.veldatia.food.fragment.FeedListFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.util.BlackTech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** The start and the jobs opened from the home tab: search, detail, categories, compare, ranking, barcode, environment. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startShowsHomeTabsPrivacyAndUpdateOffer() {
        HomeActivity home = AppRun.startHome();
        final View root = home.getWindow().getDecorView();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, "谷薯杂豆") != null;
            }
        });
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ToolsFragment);
        assertNotNull(find(root, "搜索食物、查热量"));

        // The update offer: the app sends version code 1, the stand-in holds 2.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        TabLayout tabs = (TabLayout) home.findViewById(R.id.view_tabs);
        tabs.getTabAt(1).select();
        AppRun.settle(300);
        final NewFeedFragment feed = fragment(home, NewFeedFragment.class);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.view_pager);
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });
        ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.view_pager);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                instanceof FeedListFragment);
        tabs.getTabAt(2).select();
        AppRun.settle(300);
        assertTrue(fragment(home, MeFragment.class).isVisible());

        // The privacy dialog of the first start: agreeing keeps it away on the next start.
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("privacyDialogFragment");
        assertNotNull(privacy);
        privacy.getDialog().findViewById(R.id.sbt_agree).performClick();
        AppRun.settle(100);
        assertFalse(home.isFinishing());
        HomeActivity again = AppRun.startHome();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("privacyDialogFragment"));
    }

    @Test
    public void decliningPrivacyClosesHome() {
        HomeActivity home = AppRun.startHome();
        DialogFragment privacy = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("privacyDialogFragment");
        privacy.getDialog().findViewById(com.ssyshg.tyty.R.id.iv_close).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void barcodeScanOpensTheFoodWithThatCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        ScannerActivity scanner = org.robolectric.Robolectric.buildActivity(ScannerActivity.class, scan)
                .setup().get();
        ZXingScannerView view = (ZXingScannerView)
                ((FrameLayout) scanner.findViewById(R.id.fl_scanner)).getChildAt(0);
        shadowOf(home).getNextStartedActivity();
        view.handleFrame(barcodeFrame("6901000000021"));
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        DetailInfoActivity detail = AppRun.next(awaitStart(home), DetailInfoActivity.class);
        awaitText(detail, "纯牛奶");
    }

    @Test
    public void shakeOffersEnvironmentsAndSwitches() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        AppRun.startHome();
        for (int i = 0; i < 20; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 9.8f, 0f})
                    .setTimestamp(i * 30000000L).build());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing());
        ListView items = ((android.support.v7.app.AlertDialog) dialog).getListView();
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        assertEquals("QA", BlackTech.getApiEnvironment());
    }

    // ---- helpers ----

    /** Waits until {@code from} has started an activity (after a network answer); returns it. */
    private static Activity awaitStart(final Activity from) {
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return from;
    }

    /** Waits until the screen shows {@code text}; returns the view showing it. */
    private static View awaitText(Activity activity, final String text) {
        final View root = activity.getWindow().getDecorView();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        return find(root, text);
    }

    private static Bitmap barcodeFrame(String code) throws Exception {
        // A margin of 10 modules: the scanner needs a quiet zone beside the code, as a camera sees.
        BitMatrix matrix = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120,
                Collections.singletonMap(EncodeHintType.MARGIN, 10));
        Bitmap frame = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** The first shown view whose text is {@code text}. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
