package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.util.AccountUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The account jobs (jobs-C J1-J11) driven from the app's start, as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void phoneLoginFromTheMeTabShowsTheUsersName() throws Exception {
        HomeActivity home = AppRun.startHome();
        final MeFragment me = meTab(home);
        assertEquals("登录/注册", name(me));

        me.getView().findViewById(R.id.ll_user).performClick();
        PhoneLoginActivity login = AppRun.next(home, PhoneLoginActivity.class);
        phoneLogin(login, "13900000001");

        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isLogin() && "用户0001".equals(name(me));
            }
        });
        assertTrue(login.isFinishing());
        assertEquals("13900000001", AccountUtils.getUser().cellphone);
    }

    // ---- helpers ----

    /** Picks the "我的" tab and returns its fragment. */
    private static MeFragment meTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no MeFragment");
    }

    private static String name(MeFragment me) {
        return ((TextView) me.getView().findViewById(R.id.tv_name)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the number, ticks the agreement, asks a code, types the code sent and logs in. */
    private static void phoneLogin(PhoneLoginActivity login, String phone) throws Exception {
        type(login, R.id.edit_cellphone, phone);
        click(login, R.id.img_agreement);
        click(login, R.id.bt_captcha);
        final TextView captcha = (TextView) login.findViewById(R.id.bt_captcha);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !captcha.isEnabled();
            }
        });
        type(login, R.id.edit_captcha, sms(phone));
        click(login, R.id.btn_login);
    }

    /** The stand-in's outbox: the last code sent to the phone. */
    private static String sms(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://passport.app-prod.example/stand-in/sms?cellphone=" + phone).openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(body).getString("code");
        }
    }
}
