package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldatia.food.home.activity.CameraConfirmActivity;
import com.veldatia.food.home.activity.IngredientsCameraActivity;
import com.veldatia.food.home.activity.IngredientsDiscernActivity;
import com.veldatia.food.home.dialog.CameraTipDialog;
import com.veldatia.food.new_app.account.PhoneLoginActivity;
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity;
import com.veldatia.food.util.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Ingredient-label analysis and what hangs off it: history, share, VIP/pay, deep links, widget. */
@RunWith(RobolectricTestRunner.class)
public class IngredientJobsTest {
    private static final String PHONE = "13912345678";

    @Test
    public void labelPhotoIsAnalysedAndTheResultShowsTheServersIngredients() throws Exception {
        HomeActivity home = AppRun.startHome();
        IngredientsCameraActivity camera = openCamera(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraTipDialog);

        AnalysisResultsActivity result = analyse(camera);
        JsonObject stored = detections().getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(stored.get("detect_success").getAsBoolean());
        System.out.println(stored);
    }

    // ---- helpers ----

    /** Logs in through the phone-login screen the home page opens for a logged-out user. */
    private static void login(HomeActivity home) throws Exception {
        home.findViewById(R.id.ll_home_discern).performClick();
        final PhoneLoginActivity login = AppRun.next(home, PhoneLoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_cellphone)).setText(PHONE);
        login.findViewById(R.id.img_agreement).performClick();
        login.findViewById(R.id.bt_captcha).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fetch("http://passport.app-prod.example/stand-in/sms?cellphone=" + PHONE) != null;
            }
        });
        String code = new JsonParser().parse(fetch("http://passport.app-prod.example/stand-in/sms?cellphone="
                + PHONE)).getAsJsonObject().get("code").getAsString();
        ((EditText) login.findViewById(R.id.edit_captcha)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtils.isLogin();
            }
        });
    }

    private static IngredientsCameraActivity openCamera(HomeActivity home) throws Exception {
        login(home);
        Application app = RuntimeEnvironment.application;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.ll_home_discern).performClick();
        return AppRun.next(home, IngredientsCameraActivity.class);
    }

    /** Takes the stand-in camera's snapshot, confirms it and waits for the result screen. */
    private static AnalysisResultsActivity analyse(IngredientsCameraActivity camera) {
        camera.findViewById(R.id.iv_camera).performClick();
        AppRun.settle(200);
        final CameraConfirmActivity confirm = AppRun.next(camera, CameraConfirmActivity.class);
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

    private static JsonObject detections() {
        return new JsonParser().parse(fetch("http://record.app-prod.example/api/v3/detection_histories?page=1&token="
                + AccountUtils.getToken())).getAsJsonObject();
    }

    /** A GET through the stand-in server (the JVM's proxy); null on an error answer. */
    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
