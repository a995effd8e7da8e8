package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The diet record jobs (jobs-A 4 and 5, jobs-B J1a, J6-J9), each from the program's start: the
 * day's record with its meal cards and calendar, search and add, edit and delete, barcode entry,
 * recording from a food's detail page, and the home card's totals.
 */
@RunWith(RobolectricTestRunner.class)
public class DietJobsTest {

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
        click(day.findViewById(R.id.iv_previous));
        assertEquals(DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay(
                DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), -1), "yyyy-MM-dd"),
                date.getText().toString());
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

    /** A tap a while after the last one, past the screens' double-tap guards. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }
}
