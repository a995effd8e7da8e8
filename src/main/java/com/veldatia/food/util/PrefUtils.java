/*
 * Stores the app's settings, first-run flags, search histories and a few cached strings in the
 * default SharedPreferences, one getter and setter per key. Each getter supplies its own default
 * when the key is unset. Search history is kept as a single string of keywords joined by
 * SEPARATOR. saveSearchHistory rebuilds that string through arrayToList and listToString: it
 * removes duplicates, keeps at most ten entries and puts the newest last.
 */
package com.veldatia.food.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {
    public static final String PREF_VERSION_CODE            = "pref_version_code";//版本代码
    public static final String PREF_SEARCH_HISTORY          = "pref_search_history";//食物查询的历史
    public static final String PREF_DIET_SEARCH_HISTORY     = "pref_diet_search_history";//馋嘴搜索的历史
    public static final String PREF_HEALTH_LIGHT_OPEN       = "pref_health_light_open";//首页说明是否展开
    public static final String PREF_SHOW_UNIT               = "pref_show_unit";//是否显示千卡单位（还是千焦单位）
    public static final String PREF_IS_SHOW_AVLOADING       = "pref_is_show_avloading";//是否首次显示加载动画
    public static final String PREF_IS_SHOW_INTRODUCTION_NEW = "pref_is_show_introduction_new";
    public static final String PREF_DIET_TYPE               = "pref_diet_type";//馋嘴的类型
    public static final String PREF_TYPE_LAST_LOGIN         = "pref_type_last_login";
    public static final String PREF_CHANNEL                 = "pref_channel";
    public static final String USER_PRIVACY_STATUS		 = "user_privacy_status";
    public static final String PREF_SCAN_SHOW_FIRST_TIP     = "pref_scan_show_first_tip";
    public static final String PREF_SCAN_SHOW_SECOND_TIP    = "pref_scan_show_second_tip";
    public static final String PREF_APP_VERSION_CODE        = "pref_app_version_code";
    public static final String PREF_UUID                    = "pref_uuid";
    public static final String PREF_FOOD_LIST               = "pref_food_list";
    public static final String PREF_FOOD_COMPARE_GUIDE      = "pref_food_compare_guide";
    public static final String PREF_ADD_DIET_GUIDE          = "pref_add_diet_guide";
    /**
     * Joins and splits the search-history string in saveSearchHistory; String.split treats it as a
     * regex, which matches the two literal characters.
     */
    public static final String SEPARATOR                    = "##";
    /**
     * Created once when the class loads, from FoodApplication's context, so every accessor reads
     * and writes the same default preferences file.
     */
    public static       SharedPreferences mSp                = PreferenceManager.getDefaultSharedPreferences(FoodApplication.getContext());

    /**
     * Returns -1 when nothing is stored, while getVersionCode below returns 0, so the two keys
     * have different "unset" values.
     */
    public static int getAppVersionCode() {
        return mSp.getInt(PREF_APP_VERSION_CODE, -1);
    }

    /**
     * Returns commit()'s result, true only if the value was written to storage.
     */
    public static boolean setAppVersionCode(int app_version_code) {
        return mSp.edit().putInt(PREF_APP_VERSION_CODE, app_version_code).commit();
    }

    public static int getVersionCode() {
        return mSp.getInt(PREF_VERSION_CODE, 0);
    }

    public static void updateVersionCode() {
        // Stores the installed app's version code as reported by SystemUtils.
        mSp.edit().putInt(PREF_VERSION_CODE, SystemUtils.getAppVersionCode()).commit();
    }

    public static String getSearchHistory() {
        return mSp.getString(PREF_SEARCH_HISTORY, "");
    }

    public static void setSearchHistory(String history) {
        mSp.edit().putString(PREF_SEARCH_HISTORY, history).commit();
    }

    public static void setUUID(String uuid) {
        mSp.edit().putString(PREF_UUID, uuid).commit();
    }

    public static String getUUID() {
        return mSp.getString(PREF_UUID, "");
    }

    public static void clearSearchHistory() {
        mSp.edit().remove(PREF_SEARCH_HISTORY).commit();
    }

    public static String getDietSearchHistory() {
        return mSp.getString(PREF_DIET_SEARCH_HISTORY, "");
    }

    public static void setDietSearchHistory(String diet) {
        mSp.edit().putString(PREF_DIET_SEARCH_HISTORY, diet).commit();
    }

    public static void clearDietSearchHistory() {
        mSp.edit().remove(PREF_DIET_SEARCH_HISTORY).commit();
    }

    public static Boolean isHealthLightOpen() {
        return mSp.getBoolean(PREF_HEALTH_LIGHT_OPEN, false);
    }

    public static void setHealthLightOpen(boolean show) {
        mSp.edit().putBoolean(PREF_HEALTH_LIGHT_OPEN, show).commit();
    }

    /**
     * 千卡为true 千焦为false
     */
    public static boolean isShowCaloryUnit() {
        return mSp.getBoolean(PREF_SHOW_UNIT, true);
    }

    public static void setShowUnit(boolean iscalory) {
        mSp.edit().putBoolean(PREF_SHOW_UNIT, iscalory).commit();
    }

    /**
     * Default false and the setter writes true, the opposite of the introduction and scan-tip
     * flags below, which start true and are set to false.
     */
    public static boolean isShowAvLoading() {
        return mSp.getBoolean(PREF_IS_SHOW_AVLOADING, false);
    }

    public static void setShowAvLoading() {
        mSp.edit().putBoolean(PREF_IS_SHOW_AVLOADING, true).commit();
    }

    public static boolean isShowHomeIntroduction() {
        return mSp.getBoolean(PREF_IS_SHOW_INTRODUCTION_NEW, true);
    }

    public static void setShowHomeIntroduction() {
        mSp.edit().putBoolean(PREF_IS_SHOW_INTRODUCTION_NEW, false).commit();
    }

    public static int getDietType() {
        return mSp.getInt(PREF_DIET_TYPE, 0);
    }

    public static void setDietType(int type) {
        mSp.edit().putInt(PREF_DIET_TYPE, type).commit();
    }

    public static String getChannel() {
        return mSp.getString(PREF_CHANNEL, "");
    }

    public static boolean setChannel(String channel) {
        return mSp.edit().putString(PREF_CHANNEL, channel).commit();
    }

    public static boolean isShowScanFirstTip() {
        return mSp.getBoolean(PREF_SCAN_SHOW_FIRST_TIP, true);
    }

    public static void setShowScanFirstTip() {
        mSp.edit().putBoolean(PREF_SCAN_SHOW_FIRST_TIP, false).commit();
    }

    public static boolean isShowScanSecondTip() {
        return mSp.getBoolean(PREF_SCAN_SHOW_SECOND_TIP, true);
    }

    public static void setShowScanSecondTip() {
        mSp.edit().putBoolean(PREF_SCAN_SHOW_SECOND_TIP, false).commit();
    }

    public static void clearFoodList() {
        mSp.edit().remove(PREF_FOOD_LIST).commit();
    }

    public static String getFoodList() {
        return mSp.getString(PREF_FOOD_LIST, "");
    }

    public static void setFoodList(String list) {
        mSp.edit().putString(PREF_FOOD_LIST, list).commit();
    }

    public static boolean isAddFoodGuide() {
        return mSp.getBoolean(PREF_ADD_DIET_GUIDE, false);
    }

    public static void setAddFoodGuide(boolean show) {
        mSp.edit().putBoolean(PREF_ADD_DIET_GUIDE, show).commit();
    }

    public static boolean isFoodCompareGuide() {
        return mSp.getBoolean(PREF_FOOD_COMPARE_GUIDE, false);
    }

    public static void setFoodCompareGuide(boolean isShow) {
        mSp.edit().putBoolean(PREF_FOOD_COMPARE_GUIDE, isShow).commit();
    }

    /**
     * Example: stored "a##b", keyword "a", splits to [a, b], removes a, appends it and saves
     * "b##a". Empty keywords are ignored.
     */
    public static void saveSearchHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            String str_history = getSearchHistory();
            if (TextUtils.isEmpty(str_history)) {
                // The first entry is stored with a trailing separator; the split below drops the
                // trailing empty piece, so "a##" reads back as [a].
                setSearchHistory(keyword + SEPARATOR);
            } else {
                String[] history = str_history.split(SEPARATOR);
                List<String> list = arrayToList(history);
                if (list.contains(keyword)) {
                    list.remove(list.indexOf(keyword));
                }
                // Checked after the duplicate is removed, so repeating an existing keyword never
                // evicts another one; when ten entries remain, index 0, the oldest, is dropped.
                if (list.size() >= 10) {
                    list.remove(0);
                }
                list.add(keyword);
                String data = listToString(list);
                setSearchHistory(data);
            }
        }
    }

    private static String listToString(List<String> list) {
        String result = "";
        if (list == null || list.size() == 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            result += list.get(i) + SEPARATOR;
        }
        // Cuts off the separator added after the last item: [b, a] builds "b##a##" and becomes
        // "b##a".
        result = result.substring(0, result.lastIndexOf(SEPARATOR));
        return result;
    }


    private static List<String> arrayToList(String[] history) {
        // A growable ArrayList is built because saveSearchHistory removes from and adds to the
        // result.
        List<String> list = new ArrayList<String>();
        if (history == null || history.length == 0) return list;
        for (int i = 0; i < history.length; i++) {
            list.add(history[i]);
        }
        return list;
    }

    public static int getLastLoginType(){
        return mSp.getInt(PREF_TYPE_LAST_LOGIN, -1);
    }

    public static void setLastLoginType(int type) {
        // apply() writes in the background and returns nothing, unlike the commit() calls used by
        // most setters here.
        mSp.edit().putInt(PREF_TYPE_LAST_LOGIN, type).apply();
    }

    /**
     * 获取用户隐私状态
     */
    public static boolean getUserPrivacyStatus(){
        return mSp.getBoolean(USER_PRIVACY_STATUS, false);
    }

    /**
     * 设置用户隐私状态
     */
    public static void setUserPrivacyStatus(boolean status){
        mSp.edit().putBoolean(USER_PRIVACY_STATUS, status).apply();
    }
}
