/*
 * Keeps an API URL string and a boolean dialog flag in one private SharedPreferences file, named
 * by the constants in PhotoDiscernRepositoryKt.kt. Every read and write goes through the
 * sharedPreferences getter, and writes use apply().
 */
package com.veldatia.food.ui.ingredient.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.veldatia.food.app.AppBuild

object PhotoDiscernRepository {
    /**
     * The getter asks the application for the preferences again on each access, so no instance is
     * cached in this object.
     */
    val sharedPreferences: SharedPreferences
        get() = AppBuild.getApplication().getSharedPreferences(PHOTO_DISCERN_SP_NAME, Context.MODE_PRIVATE)

    fun clear() {
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }

    fun setPhotoDiscernApiUrl(apiUrl: String?) {
        // A null or empty URL is ignored and the stored value stays; clear() is the only way to
        // remove it.
        if (!TextUtils.isEmpty(apiUrl)) {
            sharedPreferences.edit().putString(PHOTO_DISCERN_API_URL, apiUrl).apply()
        }
    }

    val photoDiscernApiUrl: String
        get() = sharedPreferences.getString(PHOTO_DISCERN_API_URL, "")

    fun getFirstShowDialog(): Boolean{
        // Defaults to true, so the flag reads true until setFirstDialog stores a value, and again
        // after clear().
        return  sharedPreferences.getBoolean(FIRST_SHOW_DIALOG, true)
    }

    /**
     * 保存是否首次显示弹框
     * @param isShow 是否显示弹框
     */
    fun setFirstDialog(isShow: Boolean) {
        sharedPreferences.edit().putBoolean(FIRST_SHOW_DIALOG, isShow).apply()
    }

}
