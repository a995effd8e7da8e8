/*
 * Drives the app's account screens under Robolectric the way a user would. Each test starts at
 * home and taps through screens with the helpers below, waiting on the main looper for network
 * answers. It then checks both what the screens show and what the test server stored, read back
 * over HTTP with the logged-in token. The fields home and me are set by loginScreen and read by
 * later helpers, so loginScreen, directly or through loggedIn or bindPhoneScreen, must run before
 * accountSettings, waitName or any use of me. Codes sent by SMS are read back from the server with
 * sms.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.PrivacyDialogFragmentV2;
import com.veldatia.food.new_app.account.AccountSettingActivity;
import com.veldatia.food.new_app.account.AppSettingActivity;
import com.veldatia.food.new_app.account.BindPhoneActivity;
import com.veldatia.food.new_app.account.ChangeNickNameActivity;
import com.veldatia.food.new_app.account.ChangePasswordActivity;
import com.veldatia.food.new_app.account.ChangePhoneActivity;
import com.veldatia.food.new_app.account.CityPickerActivity;
import com.veldatia.food.new_app.account.ForgetPasswordActivity;
import com.veldatia.food.new_app.account.PasswordLoginActivity;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.api.PassportApiKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The account jobs, each from the app's start as a user goes, then the faults of
 * the rules they rest on. Phone numbers 136555xxxxx are this class's own users on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The HomeActivity of the latest loginScreen call and the MeFragment found in it. Both are
     * reused by the helpers that follow.
     */
    private HomeActivity home;
    private MeFragment me;

    @Test
    public void phoneLoginFromTheMeTabShowsTheUsersName() throws Exception {
        PhoneLoginActivity login = loginScreen();
        phoneLogin(login, "13655500001");
        // The expected name is the fixed prefix plus the number's last four digits, here 0001.
        waitName("用户0001");
        assertTrue(login.isFinishing());
        assertEquals("13655500001", AccountUtils.getUser().cellphone);
        // Home asks each signed-in account once to agree to the terms.
        PrivacyDialogFragmentV2 terms = terms(AppRun.startHome());
        assertNotNull(terms);
        terms.getDialog().findViewById(R.id.sbt_agree).performClick();
        // A second fresh start after agreeing shows no dialog, so the agreement is remembered for
        // this account.
        assertNull(terms(AppRun.startHome()));
    }

    /**
     * Returns the first privacy fragment attached to home, or null when none is.
     */
    private static PrivacyDialogFragmentV2 terms(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyDialogFragmentV2) {
                return (PrivacyDialogFragmentV2) f;
            }
        }
        return null;
    }

    @Test
    public void thirdPartyLoginReportsAndNeverLogsIn() {
        PhoneLoginActivity login = loginScreen();
        click(login, R.id.btn_wechat);
        waitToast("未检测到微信,请先安装");
        click(login, R.id.btn_weibo);
        click(login, R.id.btn_qq);
        // After the three taps, no loading fragment may be left, no login may have happened, and
        // the screen must neither finish nor start anything.
        AppRun.settle(300);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("loading"));
        assertFalse(AccountUtils.isLogin());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginWithTheSeedUser() {
        PhoneLoginActivity phone = loginScreen();
        click(phone, R.id.bt_other);
        passwordLogin(AppRun.next(phone, PasswordLoginActivity.class), "13800000000", "food123");
        waitName("示例用户");
    }

    @Test
    public void changePhoneShowsTheNumberAndReplacesIt() throws Exception {
        BindPhoneActivity bind = bindPhoneScreen("13655500005");
        type(bind, R.id.edit_cellphone, "13655500015");
        click(bind, R.id.bt_captcha);
        waitToast("验证码获取成功，请稍后！");
        // The code typed is the one the server recorded for the new number, read after the success
        // toast shows the request came back.
        type(bind, R.id.edit_captcha, sms("13655500015"));
        click(bind, R.id.btn_login);
        waitFinished(bind);
        assertEquals("13655500015", AccountUtils.getUser().cellphone);
        // The new number is checked both in the local user and in the profile the server stores.
        assertEquals("13655500015", serverProfile().getString("cellphone"));
    }

    @Test
    public void accountSettingsListTheBindingsAndUnbind() throws Exception {
        loggedIn("13655500007");
        JsonParams conn = new JsonParams();
        conn.put("identity", "wx-7");
        conn.put("provider", "weixin");
        conn.put("nickname", "微信七");
        JsonParams params = new JsonParams();
        params.put("user_connection", conn);
        // The ShareSDK stand-in never authorizes, so the binding is made with the app's own request.
        PassportApiKt.snsBindRequest(home, params, new JsonCallback(home));
        // Lets the bind request's answer arrive before the settings screen opens, so the row can
        // show the bound nickname.
        AppRun.settle(500);
        AccountSettingActivity account = accountSettings();
        waitText(account, R.id.tv_wx_bind_tips, "微信七");
        // The weibo row only reports a cancelled authorization, because no authorization ever
        // completes in the test.
        click(account, R.id.ll_weibo);
        waitToast("授权已取消");
        // On a bound row the tap asks for confirmation, and the dialog's positive button unbinds.
        click(account, R.id.ll_wechat);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(account, R.id.tv_wx_bind_tips, "未绑定");
        assertEquals(0, get("http://passport.app-prod.example/api/v1/user_connections.json")
                .getJSONArray("user_connections").length());
    }

    @Test
    public void nicknameChangesFromAccountSettingsAndFromTheProfile() throws Exception {
        loggedIn("13655500008");
        AccountSettingActivity account = accountSettings();
        click(account, R.id.ll_change_nick_name);
        ChangeNickNameActivity nick = AppRun.next(account, ChangeNickNameActivity.class);
        // The field starts with the current name, which loggedIn gave as the prefix plus 0008.
        assertEquals("用户0008", text(nick, R.id.et_nick_name));
        rename(nick, "小八");
        assertEquals("小八", serverProfile().getString("user_name"));
        assertEquals("小八", text(me.getView(), R.id.tv_name));

        me.getView().findViewById(R.id.ll_profile).performClick();
        ProfileActivity profile = AppRun.next(home, ProfileActivity.class);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a 48 by 48 PNG of a single colour to the public Pictures folder, so the selector
        // lists one image and the avatar shown later can be checked by a pixel.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        final int colour = Color.rgb(32, 144, 208);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.rl_account_avatar);
        Activity selector = AppRun.next(profile, MultiImageSelectorActivity.class);
        ((ListView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        giveBack(profile, selector);
        final ImageView avatar = (ImageView) profile.findViewById(R.id.civ_avatar);
        // The upload and the image load both happen between the pick and this wait. It holds once
        // the avatar's centre pixel, (24, 24) of the 48 by 48 image, has the written colour.
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso's dispatcher holds each delivery 200 ms on the looper clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return avatar.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(24, 24) == colour;
            }
        });
        // The stored avatar address starting with SPACE_DOMAIN shows the upload's result reached
        // the server.
        assertTrue(serverProfile().getString("avatar_url").startsWith(ProfileActivity.SPACE_DOMAIN));
        click(profile, R.id.rl_account_name);
        nick = AppRun.next(profile, ChangeNickNameActivity.class);
        rename(nick, "八八");
        // The profile row updates from the name screen's result, hence the hand-back before the
        // check.
        giveBack(profile, nick);
        assertEquals("八八", text(profile, R.id.tv_account_name));
        assertEquals("八八", serverProfile().getString("user_name"));
        assertEquals("八八", text(me.getView(), R.id.tv_name));
    }

    @Test
    public void setChangeAndResetThePasswordThenLogInWithIt() throws Exception {
        loggedIn("13655500009");
        AccountSettingActivity account = accountSettings();
        assertEquals("设置密码", text(account, R.id.tv_password));
        click(account, R.id.ll_change_password);
        // A null old password clears that field, since setText(null) shows an empty text.
        passwords(AppRun.next(account, ChangePasswordActivity.class), null, "first1");
        waitText(account, R.id.tv_password, "修改密码");
        AppRun.settle(500); // the row takes one tap per half second
        click(account, R.id.ll_change_password);
        passwords(AppRun.next(account, ChangePasswordActivity.class), "first1", "second2");

        me.getView().findViewById(R.id.ll_setting).performClick();
        // Logs out through the settings screen so the login screens can be reached again from the
        // me tab.
        click(AppRun.next(home, AppSettingActivity.class), R.id.tv_exit);
        me.getView().findViewById(R.id.ll_user).performClick();
        PhoneLoginActivity phone = AppRun.next(home, PhoneLoginActivity.class);
        click(phone, R.id.bt_other);
        PasswordLoginActivity login = AppRun.next(phone, PasswordLoginActivity.class);
        click(login, R.id.tv_forget_ps);
        ForgetPasswordActivity forget = AppRun.next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13655500009");
        click(forget, R.id.tv_get_code);
        waitToast("验证码已发送");
        type(forget, R.id.et_code, sms("13655500009"));
        type(forget, R.id.et_password, "third3");
        click(forget, R.id.bt_confirm);
        waitFinished(forget);
        passwordLogin(login, "13655500009", "third3");
        waitName("用户0009");
    }

    @Test
    public void appSettingsClearTheCacheAndLogOut() throws Exception {
        loggedIn("13655500010");
        File cache = new File(home.getCacheDir(), "picasso-cache");
        cache.mkdirs();
        // Writes a 2 MiB file, 2 * 1024 * 1024 = 2097152 zero bytes, which the settings screen
        // shows as 2.0M.
        new FileOutputStream(new File(cache, "image")).write(new byte[2 * 1024 * 1024]);
        me.getView().findViewById(R.id.ll_setting).performClick();
        AppSettingActivity settings = AppRun.next(home, AppSettingActivity.class);
        waitText(settings, R.id.tv_cache_size, "2.0M");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit).getVisibility());
        click(settings, R.id.ll_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(settings, R.id.tv_cache_size, "0.0M");
        // The cache folder itself is gone, not only emptied.
        assertFalse(cache.exists());
        click(settings, R.id.tv_exit);
        assertTrue(settings.isFinishing());
        assertFalse(AccountUtils.isLogin());
        assertEquals("登录/注册", text(me.getView(), R.id.tv_name));
    }

    @Test
    public void theAreaCodePickedIsUsedForTheCode() throws Exception {
        PhoneLoginActivity login = loginScreen();
        click(login, R.id.ll_area_code);
        CityPickerActivity picker = AppRun.next(login, CityPickerActivity.class);
        AppRun.settle(1000); // the list is read from assets/json/country.json on a thread
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are bound by hand instead of laid out, and the one reading the Hong Kong +852 entry
        // is clicked. The loop stops once the picker finishes, so only one click happens.
        for (int i = 0; i < adapter.getItemCount() && !picker.isFinishing(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if ("香港 +852".equals(((TextView) row.itemView).getText().toString())) {
                row.itemView.performClick();
            }
        }
        giveBack(login, picker);
        assertEquals("+852", text(login, R.id.tv_area_code));
        type(login, R.id.edit_cellphone, "61234567");
        click(login, R.id.img_agreement);
        click(login, R.id.bt_captcha);
        waitText(login, R.id.bt_captcha, "60秒");
        // The server keys the code by the area code joined to the number, "+852" + "61234567" =
        // "+85261234567", and the code has six characters.
        assertEquals(6, sms("+85261234567").length());
    }

    @Test
    public void profilePickersAreStoredAndHomeAsksForAnIncompleteProfile() throws Exception {
        loggedIn("13655500011");
        // A fresh start for a logged-in user with an incomplete profile opens ProfileActivity by
        // itself. next fails here if it does not.
        HomeActivity again = AppRun.startHome();
        AppRun.settle(1000);
        ProfileActivity profile = AppRun.next(again, ProfileActivity.class);
        click(profile, R.id.rl_account_gender);
        // Picker value 1 shows as 女 and is stored as sex_type "2", as checked below.
        pick(1);
        click(profile, R.id.rl_account_birthday);
        ((DatePicker) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), DatePicker.class)).updateDate(1995, 4, 6);
        // With no values, pick only confirms the dialog.
        pick();
        click(profile, R.id.rl_account_height);
        // Height value 32 shows as 172cm.
        pick(32);
        click(profile, R.id.rl_account_weight);
        // Two columns for weight: 30 in the first and 5 in the second give 60.5kg.
        pick(30, 5);
        waitText(profile, R.id.tv_account_weight, "60.5kg");
        assertEquals("女", text(profile, R.id.tv_account_gender));
        assertEquals("1995-05-06", text(profile, R.id.tv_account_birthday));
        assertEquals("172cm", text(profile, R.id.tv_account_height));
        JSONObject stored = serverProfile();
        assertEquals("2", stored.getString("sex_type"));
        assertEquals("1995-05-06", stored.getString("birthday"));
        assertEquals(172.0, stored.getDouble("height"), 0.01);
        assertEquals(60.5, stored.getDouble("begin_weight"), 0.01);
        HomeActivity complete = AppRun.startHome();
        AppRun.settle(500);
        // With the profile complete, a new start opens nothing.
        assertNull(shadowOf(complete).getNextStartedActivity());
    }

    @Test
    public void loginRefusesABadNumberAWrongCodeAndAWrongPassword() throws Exception {
        PhoneLoginActivity login = loginScreen();
        type(login, R.id.edit_cellphone, "1365550");
        click(login, R.id.img_agreement);
        click(login, R.id.bt_captcha);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The seven-digit number is refused on the screen, and sms returns null because the server
        // has no code for it.
        assertNull(sms("1365550"));
        AppRun.settle(500);
        type(login, R.id.edit_cellphone, "13655500012");
        click(login, R.id.bt_captcha);
        waitText(login, R.id.bt_captcha, "60秒");
        // Types a code certain to differ from the one sent: 222222 if the real code is 111111,
        // otherwise 111111.
        type(login, R.id.edit_captcha, sms("13655500012").equals("111111") ? "222222" : "111111");
        click(login, R.id.btn_login);
        waitToast("验证码错误");
        click(login, R.id.bt_other);
        passwordLogin(AppRun.next(login, PasswordLoginActivity.class), "13800000000", "wrong1");
        waitToast("登录参数错误");
        assertFalse(AccountUtils.isLogin());
    }

    @Test
    public void bindingANumberOfAnotherUserShowsTheTips() throws Exception {
        BindPhoneActivity bind = bindPhoneScreen("13655500013");
        type(bind, R.id.edit_cellphone, "13800000000");
        click(bind, R.id.bt_captcha);
        AppRun.settle(1000);
        assertNotNull(bind.getSupportFragmentManager().findFragmentByTag("BindPhoneTipsDialogFragment"));
        // The refused bind leaves the server's number as it was.
        assertEquals("13655500013", serverProfile().getString("cellphone"));
    }

    // ---- helpers ----

    /** Home, the "我的" tab, the user row: the login screen. */
    private PhoneLoginActivity loginScreen() {
        // Tab index 2 is the me tab. Idling the looper lets its fragment attach before the
        // fragment list is read.
        home = AppRun.startHome();
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last MeFragment found, or the previous me if the list holds none.
            me = f instanceof MeFragment ? (MeFragment) f : me;
        }
        assertEquals("登录/注册", text(me.getView(), R.id.tv_name));
        me.getView().findViewById(R.id.ll_user).performClick();
        return AppRun.next(home, PhoneLoginActivity.class);
    }

    /** Logs in through the login screen with a phone code; the home's own follow-ups are dropped. */
    private void loggedIn(String phone) throws Exception {
        phoneLogin(loginScreen(), phone);
        // The expected name takes the last four digits: for "13655500008", substring(7) is "0008"
        // and the name is the prefix plus 0008.
        waitName("用户" + phone.substring(phone.length() - 4));
        AppRun.settle(300);
        // Emptying home's queue of started activities means a later next(home, ...) returns only
        // what the test itself opens.
        shadowOf(home).clearNextStartedActivities();
    }

    private AccountSettingActivity accountSettings() {
        me.getView().findViewById(R.id.ll_setting).performClick();
        AppSettingActivity settings = AppRun.next(home, AppSettingActivity.class);
        click(settings, R.id.ll_account_setting);
        AccountSettingActivity account = AppRun.next(settings, AccountSettingActivity.class);
        // Lets the settings screen's requests answer before the caller reads its rows.
        AppRun.settle(300);
        return account;
    }

    /** Account settings, the verified phone shown, and its "更换" to the bind screen. */
    private BindPhoneActivity bindPhoneScreen(String phone) throws Exception {
        loggedIn(phone);
        AccountSettingActivity account = accountSettings();
        assertEquals("已验证", text(account, R.id.tv_bind_phone_tips));
        click(account, R.id.ll_bind_or_change_phone);
        ChangePhoneActivity change = AppRun.next(account, ChangePhoneActivity.class);
        assertEquals(phone, text(change, R.id.tv_phone));
        click(change, R.id.tv_change_phone);
        return AppRun.next(change, BindPhoneActivity.class);
    }

    private void waitName(final String name) {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requires me to be set, so it may only run after loginScreen.
                return AccountUtils.isLogin() && name.equals(text(me.getView(), R.id.tv_name));
            }
        });
    }

    private static void phoneLogin(PhoneLoginActivity login, String phone) throws Exception {
        type(login, R.id.edit_cellphone, phone);
        click(login, R.id.img_agreement);
        click(login, R.id.bt_captcha);
        waitText(login, R.id.bt_captcha, "60秒"); // the code's token has come back
        // The code is read only after the button countdown shows, that is once the server has sent
        // it.
        type(login, R.id.edit_captcha, sms(phone));
        click(login, R.id.btn_login);
    }

    private static void passwordLogin(PasswordLoginActivity login, String phone, String password) {
        type(login, R.id.edit_cellphone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_login);
    }

    private static void passwords(ChangePasswordActivity screen, String old, String password) {
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_confirm_password, password);
        click(screen, R.id.bt_confirm);
        waitFinished(screen);
    }

    private static void rename(ChangeNickNameActivity nick, String name) {
        type(nick, R.id.et_nick_name, name);
        shadowOf(nick).clickMenuItem(1);
        waitFinished(nick);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs only the work the click posted. Network answers need waitFor or
        // AppRun.settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFinished(final Activity a) {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static void waitText(final Activity a, final int id, final String text) {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    private static void waitToast(final String text) {
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    private static void giveBack(Activity from, Activity to) {
        // Delivers the finished screen's result code and data to the starting screen's
        // onActivityResult, matched through the intent it was started with.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(),
                shadowOf(to).getResultIntent());
    }

    /** Sets the picker dialog's columns and confirms it. */
    private static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first NumberPicker found marks the columns. Values are set on its parent's children
        // by index, so every column must share that parent.
        View column = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) column.getParent()).getChildAt(i)).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the request sent on confirm time to answer.
        AppRun.settle(300);
    }

    private static View find(View v, Class<?> type) {
        // Depth-first search that returns the first view of the type, or null. The loop stops as
        // soon as a match is found.
        View found = type.isInstance(v) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    /** The stand-in's outbox: the last code sent to the phone, or null. */
    private static String sms(String phone) throws Exception {
        // Encoding keeps a leading plus intact: "+85261234567" is sent as %2B85261234567 instead
        // of a space.
        JSONObject sent = get("http://passport.app-prod.example/stand-in/sms?cellphone="
                + java.net.URLEncoder.encode(phone, "UTF-8"));
        return sent == null ? null : sent.getString("code");
    }

    private static JSONObject serverProfile() throws Exception {
        return get("http://record.app-prod.example/api/v1/users/profile").getJSONObject("profile");
    }

    /** What the stand-in answers the logged-in user at the URL (null when it refuses). */
    private static JSONObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", String.valueOf(AccountUtils.getToken()));
        // Any status other than 200 gives null, which sms reads as no code sent.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole body one token. An empty body makes next throw
            // instead of returning an empty string.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
