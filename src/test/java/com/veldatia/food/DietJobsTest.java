package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.booheee.view.keyboard.DietKeyboard;
import com.veldatia.food.view.DietPopView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The diet record jobs, each from the program's start: the
 * day's record with its meal cards and calendar, search and add, edit and delete, barcode entry,
 * recording from a food's detail page, and the home card's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class DietJobsTest {

    /** Each test is a new start of the app: its double-tap guard has seen no tap on this clock. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(ViewUtils.class, "sLastClickTime", 0L);
    }

    /** Home card → login → the day's record: date stepping, meal cards with totals, calendar. */
    @Test
    public void dayRecordFromHomeCard() throws Exception {
        HomeActivity home = AppRun.startHome();
        AppRun.settle(300);
        click(home.findViewById(R.id.view_food_analysis));
        logIn(home, "13800000501");
        AppRun.returnTo(home);
        AppRun.settle(500);
        click(home.findViewById(R.id.view_food_analysis));
        FoodAnalysisActivity day = AppRun.next(home, FoodAnalysisActivity.class);
        AppRun.settle(500);
        TextView date = (TextView) day.findViewById(R.id.tv_date);
        assertEquals("今天", date.getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_none).getVisibility());

        String yesterday = day(-1);
        record(yesterday, "jidan", 2, 501, 1);      // 2 x 53 g x 1.44 = 152.6
        record(yesterday, "mifan", 1, 301, 2);      // 150 g x 1.16 = 174
        record(yesterday, "pingguo", 1, 101, 7);    // 187 g x 0.53 = 99.1
        record(yesterday, "niunai", 250, 0, 7);     // 250 g x 0.54 = 135
        click(day.findViewById(R.id.iv_previous));
        AppRun.settle(500);
        assertEquals(yesterday, date.getText().toString());
        assertEquals("早餐", cardText(day, R.id.ll_card_breakfast, R.id.tv_name));
        assertEquals("153千卡", cardText(day, R.id.ll_card_breakfast, R.id.tv_calory));
        assertEquals("174千卡", cardText(day, R.id.ll_card_lunch, R.id.tv_calory));
        assertEquals("234千卡", cardText(day, R.id.ll_card_snacks_lunch, R.id.tv_calory));
        assertEquals(2, ((ViewGroup) day.findViewById(R.id.ll_card_snacks_lunch).findViewById(R.id.ll_list)).getChildCount());
        assertEquals(View.GONE, day.findViewById(R.id.ll_card_dinner).getVisibility());
        assertEquals("总摄入 : 561千卡", ((TextView) day.findViewById(R.id.tv_day_calory2)).getText().toString());
        // columbus answers unpaid: the analysis button, not the paid links.
        assertEquals(View.VISIBLE, day.findViewById(R.id.btn_analysis).getVisibility());
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_analysis).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.ll_pay).getVisibility());

        click(date);
        DietPopView calendar = (DietPopView) day.findViewById(R.id.diet_pop_view);
        assertTrue(calendar.isShowing());
        if (!day(0).startsWith(yesterday.substring(0, 8))) {
            click(findText(calendar, "›"));
        }
        click(findText(calendar, String.valueOf(Integer.parseInt(day(0).substring(8)))));
        AppRun.settle(500);
        assertFalse(calendar.isShowing());
        assertEquals("今天", date.getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_none).getVisibility());
        assertFalse(day.findViewById(R.id.tv_day_calory).isShown());
    }

    /**
     * 我的 → diet record → search → a result → AddDietFragment: amount and unit on the keyboard
     * give the kilocalories → saved → in the meal card, and in the home tab's card of today.
     */
    @Test
    public void searchAddShownInCardAndHome() throws Exception {
        HomeActivity home = AppRun.startHome();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.view_tabs);
        tabs.getTabAt(2).select();
        AppRun.settle(200);
        click(home.findViewById(R.id.ll_diet_record));
        logIn(home, "13800000502");
        click(home.findViewById(R.id.ll_diet_record));
        FoodAnalysisActivity day = AppRun.next(home, FoodAnalysisActivity.class);
        AppRun.settle(300);
        click(day.findViewById(R.id.tv_search));
        final DietSearchActivity search = AppRun.next(day, DietSearchActivity.class);
        EditText query = (EditText) search.findViewById(R.id.et_search);
        query.setText("米饭");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter() != null && results.getAdapter().getCount() > 0;
            }
        });
        assertEquals("米饭", PrefUtils.getDietSearchHistory().split("##")[0]);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        View dialog = dialogView(search, "addDietFragment");
        DietKeyboard keyboard = (DietKeyboard) dialog.findViewById(R.id.diet_keyboard);
        click(findText(keyboard, "两"));
        click(findText(keyboard, "3"));
        assertTrue(findText(keyboard, "3两  174千卡") != null);     // 3 x 50 g x 1.16 kcal/g
        click(dialog.findViewById(R.id.txt_commit));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) search.getActionBar().getCustomView().findViewById(R.id.tv_number)).getText().toString());
            }
        });
        JSONObject stored = eatings(day(0)).getJSONObject(0);
        assertEquals("mifan", stored.getString("code"));
        assertEquals(3, stored.getDouble("amount"), 0);
        assertEquals(302, stored.getInt("food_unit_id"));

        search.finish();
        AppRun.settle(500);
        assertEquals("174千卡", cardText(day, R.id.ll_card_breakfast, R.id.tv_calory));
        assertEquals("3.0两", cardText(day, R.id.ll_card_breakfast, R.id.tv_unit));

        record(day(0), "jidan", 2, 501, 3);                 // 2 x 53 g x 1.44 = 152.6
        day.finish();
        tabs.getTabAt(0).select();
        AppRun.returnTo(home);
        AppRun.settle(1000);
        assertEquals("327", ((TextView) home.findViewById(R.id.tv_eat)).getText().toString());   // 326.6
    }

    /** A record tapped in its meal card → EditDietFragment: a new amount (PUT), then delete (DELETE). */
    @Test
    public void editAndDeleteRecord() throws Exception {
        HomeActivity home = AppRun.startHome();
        FoodAnalysisActivity day = openDay(home, "13800000503");
        record(day(0), "jidan", 1, 501, 3);                 // 53 g x 1.44 = 76.3
        day.onResume();
        AppRun.settle(500);
        assertEquals("76千卡", cardText(day, R.id.ll_card_dinner, R.id.tv_calory));
        ViewGroup items = (ViewGroup) day.findViewById(R.id.ll_card_dinner).findViewById(R.id.ll_list);
        click(items.getChildAt(0));
        View dialog = dialogView(day, "editDietFragment");
        click(findText(dialog.findViewById(R.id.diet_keyboard), "2"));
        frame(dialog);       // the meal tab of the record scrolls to the centre
        click(dialog.findViewById(R.id.txt_commit));
        AppRun.settle(500);
        JSONObject stored = eatings(day(0)).getJSONObject(0);
        assertEquals(2, stored.getDouble("amount"), 0);
        assertEquals(3, stored.getInt("time_type"));
        assertEquals("153千卡", cardText(day, R.id.ll_card_dinner, R.id.tv_calory));

        click(items.getChildAt(0));
        dialog = dialogView(day, "editDietFragment");
        click(dialog.findViewById(R.id.txt_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        assertEquals(0, eatings(day(0)).length());
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_none).getVisibility());
    }

    /** The day screen's barcode entry: ScannerActivity's CODE_DATA → the food → AddDietFragment → saved, screen closed. */
    @Test
    public void barcodeAddsAndCloses() throws Exception {
        HomeActivity home = AppRun.startHome();
        FoodAnalysisActivity day = openDay(home, "13800000504");
        shadowOf(day.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(day.findViewById(R.id.iv_scan));
        scanned(day, "6901000000021");                                   // 纯牛奶, 盒 of 250 g
        View dialog = dialogView(day, "addDietFragment");
        click(findText(dialog.findViewById(R.id.diet_keyboard), "2"));
        assertTrue(findText(dialog, "2盒  270千卡") != null);                // 2 x 250 g x 0.54
        click(dialog.findViewById(R.id.txt_commit));
        AppRun.settle(500);
        JSONObject stored = eatings(day(0)).getJSONObject(0);
        assertEquals("niunai", stored.getString("code"));
        assertEquals(601, stored.getInt("food_unit_id"));
        assertTrue(day.isFinishing());
    }

    /** Home scan → DetailInfoActivity → record meal → SearchAddDietFragment (meal and day tabs) → saved. */
    @Test
    public void detailRecordMeal() throws Exception {
        HomeActivity home = AppRun.startHome();
        openDay(home, "13800000505").finish();
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(0).select();
        AppRun.settle(200);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.iv_scan));
        scanned(home, "6901000000038");                                  // 燕麦片, 勺 of 10 g
        AppRun.settle(500);
        DetailInfoActivity detail = AppRun.next(home, DetailInfoActivity.class);
        AppRun.settle(500);
        click(detail.findViewById(R.id.view_record));
        View dialog = dialogView(detail, "searchAddDietFragment");
        click(findText(dialog.findViewById(R.id.diet_keyboard), "3"));
        frame(dialog);                                                   // the day tabs scroll to today
        click(dialog.findViewById(R.id.txt_commit));
        AppRun.settle(500);
        JSONObject stored = eatings(day(0)).getJSONObject(0);
        assertEquals("yanmaipian", stored.getString("code"));
        assertEquals(3, stored.getDouble("amount"), 0);
        assertEquals(1101, stored.getInt("food_unit_id"));
    }

    // ---- the rules these rest on ----

    /**
     * Search history: only searches with results are kept, at most 10, oldest dropped, a repeat
     * moved to the end, "##"-joined; the history tab lists them newest first and a row searches.
     */
    @Test
    public void searchHistoryKeepsTenNewest() throws Exception {
        AppRun.server();
        final DietSearchActivity search = Robolectric.buildActivity(DietSearchActivity.class,
                new Intent().putExtra(DietSearchActivity.RECORD_ON, day(0))).setup().get();
        String[] words = {"苹果", "香蕉", "米饭", "全麦面包", "鸡蛋", "纯牛奶", "鸡胸肉", "西兰花", "番茄", "黄瓜",
                "燕麦片", "香蕉", "没有这种食物"};
        for (final String w : words) {
            EditText query = (EditText) search.findViewById(R.id.et_search);
            query.setText(w);
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRun.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return search.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE
                            || PrefUtils.getDietSearchHistory().matches("(.*##)?" + w + "(##)?");
                }
            });
        }
        assertEquals("米饭##全麦面包##鸡蛋##纯牛奶##鸡胸肉##西兰花##番茄##黄瓜##燕麦片##香蕉", PrefUtils.getDietSearchHistory());
        AppRun.settle(200);
        ViewGroup rows = (ViewGroup) search.findViewById(R.id.ll_history_content);
        assertEquals(10, rows.getChildCount());
        assertEquals("香蕉", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        click(rows.getChildAt(9));
        AppRun.settle(500);
        assertEquals("米饭", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals("米饭", ((Food) ((ListView) search.findViewById(R.id.lv_result)).getAdapter().getItem(0)).name);
    }

    /** Date stepping moves by calendar days across month, leap-day and year ends. */
    @Test
    public void dateStepsAcrossMonthEnds() {
        assertEquals("2024-02-29", DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay("2024-03-01", -1), "yyyy-MM-dd"));
        assertEquals("2023-03-01", DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay("2023-02-28", 1), "yyyy-MM-dd"));
        assertEquals("2025-01-01", DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay("2024-12-31", 1), "yyyy-MM-dd"));
    }

    // ---- helpers ----

    /** Logs in on the phone-login screen {@code from} opened, with the code the server sent. */
    private static void logIn(Activity from, String phone) throws Exception {
        PhoneLoginActivity login = AppRun.next(from, PhoneLoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_cellphone)).setText(phone);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.bt_captcha).performClick();
        final String url = "http://passport.app-prod.example/stand-in/sms?cellphone=" + phone;
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return get(url) != null;
            }
        });
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(get(url).getString("code"));
        click(login.findViewById(R.id.btn_login));
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isLogin();
            }
        });
    }

    /** 我的 → diet record → login → diet record again: the day's record screen. */
    private static FoodAnalysisActivity openDay(HomeActivity home, String phone) throws Exception {
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        AppRun.settle(200);
        click(home.findViewById(R.id.ll_diet_record));
        logIn(home, phone);
        click(home.findViewById(R.id.ll_diet_record));
        FoodAnalysisActivity day = AppRun.next(home, FoodAnalysisActivity.class);
        AppRun.settle(300);
        return day;
    }

    /** ScannerActivity, started for a result by {@code a}, hands back a read code. */
    private static void scanned(Activity a, String code) {
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        while (!ScannerActivity.class.getName().equals(scanner.getComponent().getClassName())) {
            scanner = shadowOf(a).getNextStartedActivityForResult().intent;   // earlier starts
        }
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ScannerActivity.CODE_DATA, code));
    }

    /** The records the stand-in keeps for the user on a day. */
    private static JSONArray eatings(String day) throws Exception {
        return get("http://record.app-prod.example/api/v2/eatings?token=" + AccountUtils.getToken()
                + "&record_on=" + day).getJSONArray("data");
    }

    /** The view of the dialog fragment {@code tag} once its food has loaded into the keyboard. */
    private static View dialogView(FragmentActivity a, final String tag) {
        final FragmentManager fm = a.getSupportFragmentManager();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = fm.findFragmentByTag(tag);
                return f != null && f.getView() != null
                        && findText(f.getView().findViewById(R.id.diet_keyboard), "删除") != null
                        && ((TextView) ((ViewGroup) f.getView().findViewById(R.id.diet_keyboard)).getChildAt(0)).length() > 0;
            }
        });
        return fm.findFragmentByTag(tag).getView();
    }

    /** The day {@code days} from today, "yyyy-MM-dd". */
    private static String day(int days) {
        return DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay(
                DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), days), "yyyy-MM-dd");
    }

    private static String cardText(Activity a, int card, int id) {
        View c = a.findViewById(card);
        assertEquals(View.VISIBLE, c.getVisibility());
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        View found = null;
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++) {
            found = findText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** A record made elsewhere (another phone of the same user): POST record /api/v2/eatings. */
    private static void record(String day, String code, double amount, int unit, int type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://record.app-prod.example/api/v2/eatings").openConnection();
        c.setDoOutput(true);    // a POST of a form
        c.getOutputStream().write(String.format("token=%s&record_on=%s&code=%s&amount=%s&food_unit_id=%d&time_type=%d",
                AccountUtils.getToken(), day, code, amount, unit, type).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    /** A GET through the proxy to the stand-in, as JSON; null when it refuses. */
    private static JSONObject get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JSONObject(s.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone draws a frame of the window of {@code v}: running scrolls take their next step. */
    private static void frame(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.getRootView().draw(new Canvas(Bitmap.createBitmap(v.getRootView().getWidth(), v.getRootView().getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    /** A tap a while after the last one, past the screens' double-tap guards. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }
}
