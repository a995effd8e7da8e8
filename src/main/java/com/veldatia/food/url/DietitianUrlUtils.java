/*
 * Builds the web page addresses for the dietitian and food screens, choosing the production, RC or
 * QA host from the API environment that BlackTech reports. The static fields are filled once, when
 * the class loads, so they keep the environment and date seen at that moment. The getter methods
 * recompute the host on every call. Each public getter appends a fixed path to a base from
 * getBaseUrl(), getBaseFoodieUrl() or URL_BASE.
 */
package com.veldatia.food.url;

import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.DateFormatUtils;

import java.util.Date;

public class DietitianUrlUtils {

    /**
     * This runs before the static block below, but it depends only on getBaseUrl(String) and not
     * on URL_BASE, so the order does not matter.
     */
    public static String FAN_RIGHTS = getBaseUrl("columbus") + "redirect_wechat";
    public static String URL_BASE;
    public static String URL_PAY_SMART_ANALYSIS;
    public static String URL_SMART_ANALYSIS;
    public static String URL_ANALYSIS_RECIPE_LIST;

    static {
        // URL_BASE uses the production host in production, the RC host in RC and the QA host otherwise.
        if (BlackTech.isApiProduction().booleanValue()) {
            URL_BASE = "https://pixiu.app-prod.example/";
        } else if ("RC".equals(BlackTech.getApiEnvironment())) {
            URL_BASE = "https://pixiu.app-rc.example/";
        } else {
            URL_BASE = "https://pixiu.app-qa.example/";
        }

        URL_SMART_ANALYSIS = URL_BASE + "wisdom";
        // The date query is formatted once, at class load, as year/month/day with slashes, so a
        // long-running process keeps the load day's date in this field.
        URL_PAY_SMART_ANALYSIS = URL_BASE + "recipe-detail?date=" + DateFormatUtils.date2string(new Date(), "yyyy/MM/dd");
        URL_ANALYSIS_RECIPE_LIST = URL_BASE;
    }

    /**
     * Unlike the static block, any environment other than QA or RC falls back to the production
     * host here, including a null environment.
     */
    private static String getBaseUrl() {
        String serverEnv = BlackTech.getApiEnvironment();
        String url = "https://pixiu.app-prod.example/";
        String url_qa = "https://pixiu.app-qa.example/";
        String url_rc = "https://pixiu.app-rc.example/";
        if ("QA".equals(serverEnv)) {
            url = url_qa;
        } else if ("RC".equals(serverEnv)) {
            url = url_rc;
        }
        return url;
    }

    private static String getBaseFoodieUrl() {
        String serverEnv = BlackTech.getApiEnvironment();
        String url = "https://foodie.app-prod.example/";
        String url_qa = "https://foodie.app-qa.example/";
        String url_rc = "https://foodie.app-rc.example/";
        if ("QA".equals(serverEnv)) {
            url = url_qa;
        } else if ("RC".equals(serverEnv)) {
            url = url_rc;
        }
        return url;
    }

    public static String getRecipeList() {
        return getBaseUrl() + "recipe-list";
    }

    public static String getPlan() {
        return getBaseUrl() + "plan";
    }

    public static String getHealthUrl() {
        return getBaseUrl() + "scheme/";
    }

    public static String getHealthTestUrl() {
        return getBaseUrl() + "wisdom/profile?surveyCategory=basic";
    }

    public static String getFoodCorrection() {
        return getBaseFoodieUrl() + "food-correction";
    }

    public static String getHealthAllTestUrl() {
        return getBaseUrl() + "wisdom/profile";
    }

    /**
     * Puts the given host between the scheme and an environment suffix with a trailing slash, so
     * in RC the result ends in the RC suffix, and any other non-QA environment gets the production
     * suffix.
     */
    private static String getBaseUrl(String host) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://");
        urlBuilder.append(host);
        String serverEnv = BlackTech.getApiEnvironment();
        if ("QA".equals(serverEnv)) {
            urlBuilder.append(".app-qa.example/");
        } else if ("RC".equals(serverEnv)) {
            urlBuilder.append(".app-rc.example/");
        } else {
            urlBuilder.append(".app-prod.example/");
        }
        return urlBuilder.toString();
    }

    /**
     * Built from URL_BASE, so it follows the static block's environment choice rather than
     * getBaseUrl().
     */
    public static String getEasyUrl() {
        return URL_BASE + "product";
    }
}
