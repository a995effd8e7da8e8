/*
 * Shows a food's detail page in the inherited webView and collects the food's data for the host
 * activity. onActivityCreated loads the page URL built from the food code and sends every in-page
 * link to the app's own handlers. It also exposes passParam to the page's scripts and requests the
 * same food's JSON from the food service. Both paths parse into FoodDetail and hand it to the
 * activity when the host is a FoodDetailV2Activity.
 */
package com.veldatia.food;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.veldatia.food.model.FoodDetail;
import com.veldatia.food.url.CommonUrlUtilsKt;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FoodDetailV2NewFragment extends BaseBrowserFragment {

    private static final String PARAM_FOOD_CODE = "param_food_code";
    private String mFoodCode;
    private FoodDetail foodDetail;

    @Override
    protected int provideContentViewId() {
        return R.layout.webview_v1;
    }

    /**
     * Only the food code goes into the arguments; onCreate reads it back into mFoodCode.
     */
    public static FoodDetailV2NewFragment newInstance(String foodCode, boolean isRecord) {
        FoodDetailV2NewFragment fragment = new FoodDetailV2NewFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FOOD_CODE, foodCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFoodCode = getArguments().getString(PARAM_FOOD_CODE);
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        String url = UrlUtils.handleUrl(CommonUrlUtilsKt.getFoodDetail(mFoodCode));
        WebSettings webSettings = webView.getSettings();
        // Fixes text zoom at 100 percent instead of leaving it to the default scaling.
        webSettings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case means the WebView never navigates by itself. File
                // URLs open a separate BrowserActivity, and any other URL goes to
                // BooHeeScheme.handleScheme.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("file://")) {
                        BrowserActivity.start(getActivity(), "", url);
                    } else {
                        BooHeeScheme.handleScheme(getActivity(), url);
                    }
                    // Nutrition links also record an analytics event, but only once the REST reply
                    // below has set foodDetail.
                    if (url.contains("food_nutrition") && foodDetail != null) {
                        SensorsUtils.toFoodNutrientElement(foodDetail.getName());
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // Page scripts call this as androidI.passParam(json). It runs on the WebView's script
        // thread. Unlike the REST path, it does not store the result in foodDetail.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void passParam(String data) {
                if (getActivity() instanceof FoodDetailV2Activity && !TextUtils.isEmpty(data)) {
                    ((FoodDetailV2Activity) getActivity()).setFoodDetail(new Gson().fromJson(data, FoodDetail.class));
                }
            }
        }, "androidI");
        webView.loadUrl(url);
        BooheeClient.build("food").sendRequest(Request.Method.GET, "/fb/v1/foods/" + mFoodCode, null,
                new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // foodDetail is kept for the nutrition-link analytics above as well as
                        // being passed to the activity.
                        if (object != null && getActivity() instanceof FoodDetailV2Activity) {
                            foodDetail = new Gson().fromJson(object.toString(), FoodDetail.class);
                            ((FoodDetailV2Activity) getActivity()).setFoodDetail(foodDetail);
                        }
                    }
                }, getContext());
    }

    /**
     * Lets the host step back through page history first. false means the WebView has no history
     * left, so the host should handle back itself.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
