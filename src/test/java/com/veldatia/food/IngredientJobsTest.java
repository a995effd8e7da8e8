/*
 * Drives the ingredient-label analysis flow from end to end under Robolectric. Every test starts
 * the home screen through AppRun, and each screen is reached by passing the previous activity to
 * AppRun.next. Most tests then log in a fresh phone user and open the camera screen, and analyse
 * or confirmAndWait steps through the confirm and discern screens to the result screen. Assertions
 * compare the screens with what the HTTP server holds (read back with detections and the login
 * token) and with the analysis-source value AppConfig keeps under SOURCE_KEY. Asynchronous network
 * steps are awaited with AppRun.waitFor before any assertion runs.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldatia.food.helper.AppConfig;
import com.veldatia.food.home.activity.CameraConfirmActivity;
import com.veldatia.food.home.activity.IngredientsCameraActivity;
import com.veldatia.food.home.activity.IngredientsDiscernActivity;
import com.veldatia.food.home.dialog.CameraTipDialog;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity;
import com.veldatia.food.ui.ingredient.UploadFoodHistoryActivity;
import com.veldatia.food.ui.ingredient.helper.IngredientsDiscernHelper;
import com.veldatia.food.ui.share.CommonShareActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.widgets.FoodSearchWidgetProvider;
import com.veldatia.uploader.QiniuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Ingredient-label analysis and what hangs off it: history, share, VIP/pay, deep links, widget. */
@RunWith(RobolectricTestRunner.class)
public class IngredientJobsTest {
    /**
     * AppConfig key read with getNoDelete after an analysis is shown; its value names how the
     * result was reached: take_photo, photo_album or history_record in these tests.
     */
    private static final String SOURCE_KEY = "app_food_view_ingredients_analyze_successful_result";

    /**
     * Reads the stored detection first, so the check follows whatever names the server returned
     * rather than fixed strings.
     */
    @Test
    public void labelPhotoIsAnalysedAndTheResultShowsTheServersIngredients() throws Exception {
        HomeActivity home = AppRun.startHome();
        String token = login(home);
        IngredientsCameraActivity camera = openCamera(home);
        // On a fresh app state, the first camera opening shows the tip dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraTipDialog);

        AnalysisResultsActivity result = analyse(camera);
        // Index 0 is taken as the analysis just made; a new user has no other record.
        JsonObject stored = detections(token).get(0).getAsJsonObject();
        assertTrue(stored.get("detect_success").getAsBoolean());
        // Child 1 of fl_content holds the analysis content, and text flattens all its TextViews
        // into one searchable string.
        String shown = text(((FrameLayout) result.findViewById(R.id.fl_content)).getChildAt(1));
        for (String group : new String[]{"sugar", "tfas", "additives"}) {
            for (JsonElement c : stored.getAsJsonObject(group).getAsJsonArray("content")) {
                for (JsonElement name : c.getAsJsonObject().getAsJsonArray("names")) {
                    assertTrue(shown + " lacks " + name, shown.contains(name.getAsString()));
                }
            }
        }
        // The source SensorsCameraBurden wrote (under the string's value) is the one the result reads.
        assertEquals("take_photo", AppConfig.Companion.getInstance().getNoDelete(SOURCE_KEY));
    }

    @Test
    public void resultScreenshotGoesToTheShareScreenWhereNoShareSucceeds() throws Exception {
        HomeActivity home = AppRun.startHome();
        login(home);
        AnalysisResultsActivity result = analyse(openCamera(home));
        // clickMenuItem returns true only if the share item exists and was handled.
        assertTrue(shadowOf(result).clickMenuItem(R.id.action_share));
        // The screenshot is written asynchronously, so this waits until a start request is queued;
        // peek leaves it for AppRun.next to take.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.application).peekNextStartedActivity() != null;
            }
        });
        CommonShareActivity share = AppRun.next(result, CommonShareActivity.class);
        AppRun.settle(500);
        // A non-empty file at image_path shows the screenshot was written before the share screen
        // opened.
        assertTrue(new File(share.getIntent().getStringExtra("image_path")).length() > 0);

        share.findViewById(R.id.ll_share_weichar).performClick();
        AppRun.settle(300);
        // Tapping a share target leaves the share screen open, as no share completes in this
        // environment.
        assertFalse(share.isFinishing());
    }

    @Test
    public void historyListsPastAnalysesAndMultiDeleteRemovesThemOnTheServer() throws Exception {
        HomeActivity home = AppRun.startHome();
        String token = login(home);
        analyse(openCamera(home));
        IngredientsCameraActivity camera = openCamera(home);
        // The second label comes from the album.
        camera.findViewById(R.id.iv_photo).performClick();
        // The album button starts the multi-image selector rather than picking in place.
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File label = new File(Environment.getExternalStorageDirectory(), "label.png");
        // The label file holds UTF-8 text rather than image data; the selection result only
        // carries its path.
        try (FileOutputStream out = new FileOutputStream(label)) {
            out.write("配料：小麦粉、白砂糖、植脂末".getBytes("UTF-8"));
        }
        // Feeds the selector's answer back as one chosen image; select_result carries the list of
        // chosen paths.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "select_result", new ArrayList<>(Collections.singletonList(label.getPath()))));
        confirmAndWait(camera);
        assertEquals("photo_album", AppConfig.Companion.getInstance().getNoDelete(SOURCE_KEY));
        // Two stored detections: one from the camera, one from the album.
        assertEquals(2, detections(token).size());

        camera.findViewById(R.id.iv_history).performClick();
        UploadFoodHistoryActivity history = AppRun.next(camera, UploadFoodHistoryActivity.class);
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        // Waits until both rows are laid out, since the history loads from the network.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() >= 2;
            }
        });
        list.getChildAt(0).performClick();
        AnalysisResultsActivity opened = AppRun.next(history, AnalysisResultsActivity.class);
        // An analysis opened from history builds fl_content with two children and records
        // history_record as the source.
        assertEquals(2, ((FrameLayout) opened.findViewById(R.id.fl_content)).getChildCount());
        assertEquals("history_record", AppConfig.Companion.getInstance().getNoDelete(SOURCE_KEY));

        // The menu item with id 1 is clicked before the select-all checkbox and delete button are
        // used.
        assertTrue(shadowOf(history).clickMenuItem(1));
        ((CheckBox) history.findViewById(R.id.cb_select_all)).performClick();
        history.findViewById(R.id.tv_delete).performClick();
        // A final copy lets the anonymous Callable read the token.
        final String t = token;
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletion is confirmed on the server, not only in the list.
                return detections(t).size() == 0;
            }
        });
        AppRun.settle(300);
        // After settling, no row text containing the per-row marker string remains in the list.
        assertFalse(text(list).contains("项添加糖"));
    }

    @Test
    public void vipBarOpensThePayPageWhosePayLinkCompletesNoPayment() throws Exception {
        HomeActivity home = AppRun.startHome();
        login(home);
        IngredientsCameraActivity camera = openCamera(home);
        AppRun.settle(500);
        // A new user starts without VIP; the loop below checks it stays that way.
        assertFalse(AccountUtils.getIsVip());
        camera.findViewById(R.id.rl_open_vip_tip).performClick();
        SmartAnalysisPayActivity pay = AppRun.next(camera, SmartAnalysisPayActivity.class);
        // The VIP bar opens the pay page on a URL ending in /product.
        assertTrue(pay.getIntent().getStringExtra("url").endsWith("/product"));

        // A pay link in the app's own scheme is read as the boohee one is.
        for (String link : new String[] {"boohee://nice_pay/1234/alipay", "foodlibrary://nice_pay/1234/alipay"}) {
            // Cleared first so the wait below sees only the toast this link raises.
            ShadowToast.reset();
            clickLink(pay, link);
            AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            // Both schemes end the same way: the not-paid toast, the pay page still open, nothing
            // started and no VIP granted.
            assertEquals("订单未支付，暂不支持在线支付", ShadowToast.getTextOfLatestToast());
            assertFalse(pay.isFinishing());
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertFalse(AccountUtils.getIsVip());
        }
    }

    @Test
    public void deepLinksInAPageOpenTheFoodDetail() throws Exception {
        HomeActivity home = AppRun.startHome();
        home.findViewById(R.id.ll_home_interests).performClick();
        BrowserActivity page = AppRun.next(home, BrowserActivity.class);
        // food_detail/<code> starts DetailInfoActivity with the path segment after the action as
        // KEY_FOOD_CODE.
        clickLink(page, "boohee://food_detail/pingguo");
        assertEquals("pingguo", AppRun.next(page, DetailInfoActivity.class).getIntent()
                .getStringExtra(DetailInfoActivity.KEY_FOOD_CODE));
        clickLink(page, "foodlibrary://food_detail/xiangjiao");
        // The first detail start was already taken by AppRun.next, so this request belongs to the
        // second link.
        assertEquals("xiangjiao", shadowOf(page).getNextStartedActivity()
                .getStringExtra(DetailInfoActivity.KEY_FOOD_CODE));
        clickLink(page, "boohee://no_such_action/1");
        // An unknown action starts nothing and shows the upgrade toast instead.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("为了更好的使用该功能，请升级到最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWidgetOpensTheSearchScreen() {
        AppRun.startHome();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.application));
        // Builds the widget's view from the provider and its layout, so the click reaches the
        // provider's pending intent.
        int id = widgets.createWidget(FoodSearchWidgetProvider.class, R.layout.widgets_food_search);
        widgets.getViewFor(id).findViewById(R.id.view_search).performClick();
        Intent started = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing; it must be present and
        // false.
        assertFalse(started.getBooleanExtra(FoodSearchWidgetProvider.KEY_NOT_RETURE_MAIN, true));
    }

    // ---- faults in the rules these rest on ----

    @Test
    public void unknownUploadKeyAnswersNoDetectionAndTheEmptyViewShows() throws Exception {
        HomeActivity home = AppRun.startHome();
        login(home);
        IngredientsCameraActivity camera = openCamera(home);
        AppRun.settle(300);
        // Calls the helper directly with one upload record whose key has no analysis on the
        // server, skipping the camera and confirm screens.
        new IngredientsDiscernHelper(camera).discernPicture(
                Collections.singletonList(new QiniuModel("bingo/unknown.png", "/nowhere.png")), "");
        final IngredientsCameraActivity c = camera;
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The camera screen finishes once it has handed over to the result screen.
                return c.isFinishing();
            }
        });
        AnalysisResultsActivity result = AppRun.next(camera, AnalysisResultsActivity.class);
        // visible set to true selects the empty view, which offers tv_restart; tapping it closes
        // the result screen.
        assertTrue(result.getIntent().getBooleanExtra("visible", false));
        assertNotNull(result.findViewById(R.id.tv_restart));
        result.findViewById(R.id.tv_restart).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void firstTimeTipShowsOnlyOnce() throws Exception {
        HomeActivity home = AppRun.startHome();
        login(home);
        // The first opening shows the tip; finishing it and clearing dialogs isolates the second
        // opening.
        openCamera(home).finish();
        ShadowDialog.reset();
        openCamera(home);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CameraTipDialog);
    }

    // ---- helpers ----

    /** Logs in a new phone user through the phone-login screen the 成分分析 entry opens; returns the token. */
    private static String login(HomeActivity home) throws Exception {
        // Builds an 11-digit number from the clock so each run gets a new user: nanoTime
        // 123456789012345 gives 123456789012 after the division, 56789012 after the modulo, so
        // "13956789012".
        final String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        // Before login, ll_home_discern leads to phone login; after login the same view opens the
        // camera, as openCamera relies on.
        home.findViewById(R.id.ll_home_discern).performClick();
        PhoneLoginActivity login = AppRun.next(home, PhoneLoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_cellphone)).setText(phone);
        // The agreement box is ticked before the code is requested.
        login.findViewById(R.id.img_agreement).performClick();
        final View send = login.findViewById(R.id.bt_captcha);
        send.performClick();
        // The countdown starts once the server has sent the code.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !send.isEnabled();
            }
        });
        String outbox = "http://passport.app-prod.example/stand-in/sms?cellphone=" + phone;
        // The server's outbox answers a JSON object whose code field is the captcha just sent to
        // this number.
        String code = new JsonParser().parse(fetch(outbox)).getAsJsonObject().get("code").getAsString();
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Login is confirmed by AccountUtils, not by which screen shows.
                return AccountUtils.isLogin();
            }
        });
        // A new user is asked for a profile (ProfileActivity); these jobs don't need one.
        AppRun.settle(500);
        // Drains every start request queued during login, such as the profile screen, so later
        // reads of the queue see only what the test starts.
        while (shadowOf(RuntimeEnvironment.application).getNextStartedActivity() != null) {
            continue;
        }
        return AccountUtils.getToken();
    }

    private static IngredientsCameraActivity openCamera(HomeActivity home) {
        // Camera and storage permissions are granted before the entry is tapped, so the camera
        // screen can open without a permission prompt.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.ll_home_discern).performClick();
        return AppRun.next(home, IngredientsCameraActivity.class);
    }

    /** Takes the stand-in camera's snapshot, confirms it and returns the result screen. */
    private static AnalysisResultsActivity analyse(IngredientsCameraActivity camera) {
        // iv_camera takes the snapshot; the short settle lets the capture finish before the
        // confirm screen is taken.
        camera.findViewById(R.id.iv_camera).performClick();
        AppRun.settle(200);
        return confirmAndWait(camera);
    }

    private static AnalysisResultsActivity confirmAndWait(IngredientsCameraActivity camera) {
        // The confirm screen starts the discern screen, which finishes once the analysis is done
        // and then starts the result screen.
        CameraConfirmActivity confirm = AppRun.next(camera, CameraConfirmActivity.class);
        AppRun.settle(500);
        confirm.findViewById(R.id.fl_confirm).performClick();
        final IngredientsDiscernActivity discern = AppRun.next(confirm, IngredientsDiscernActivity.class);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return discern.isFinishing();
            }
        });
        return AppRun.next(discern, AnalysisResultsActivity.class);
    }

    /** A link the page opens, as its WebView hands it to the page's client. */
    private static void clickLink(Activity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        // Hands the URL straight to the page's WebViewClient, as a tapped link would reach it; the
        // settle lets any started screen or toast appear.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppRun.settle(100);
    }

    /**
     * Joins the text of every TextView below v, depth first, each followed by a newline; other
     * views add nothing. A layout holding TextViews "A" and "B" and an ImageView gives "A\nB\n".
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The user's analyses as the stand-in server holds them. */
    private static JsonArray detections(String token) {
        // Reads only the first page of the history, enough for the counts these tests make.
        return new JsonParser().parse(fetch("http://record.app-prod.example/api/v3/detection_histories?page=1&token="
                + token)).getAsJsonObject().getAsJsonArray("data");
    }

    /** A GET through the stand-in server (the JVM's proxy); null on an error answer. */
    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole body one token; an IOException, which openStream
            // also raises on an HTTP error status, returns null.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
