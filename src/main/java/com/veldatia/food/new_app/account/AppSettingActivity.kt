/*
 * Settings screen that shows the app version and image cache size and turns taps on its rows into
 * navigation, cache clearing, a feedback email, a store page, sharing, agreement pages or logout.
 * onCreate fills the cache label from a background thread, attaches click handlers and writes the
 * version text, while onResume re-checks login state to show or hide the exit button. The login
 * state from AccountUtils decides where the account row leads and whether exit does anything. The
 * cache-size label is written both by the background read and by a confirmed clear, so whichever
 * runs last sets what is shown.
 */
package com.veldatia.food.new_app.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.model.event.LogoutEvent
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.SystemUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.view.LightAlertDialog
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

class AppSettingActivity : BaseToolBarActivity() {

    /**
     * Order matters only in that setContentView must come before the other init calls, since each
     * of them looks up views in that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_app_setting)
        setToolbarTitle("设置")
        initCacheSize()
        initListener()
        initView()
    }

    private fun initView() {
        // The label is the app name, a literal "v", then the version name from SystemUtils, with
        // no space between them.
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.app_name) + "v" + SystemUtils.getAppVersionName(activity)
    }

    private fun initListener() {
        // Every row uses the multiple-click guard, so a fast double tap does not open the same
        // screen twice.
        findViewById<LinearLayout>(R.id.ll_account_setting).setOnAvoidMultipleClickListener {
            if (AccountUtils.isLogin()) {
                AppRouter.toAccountSettingActivity(this)
            } else {
                // A logged-out user is sent to phone login and this screen closes, so returning
                // from login does not land back on settings.
                AppRouter.toPhoneLoginActivity(this)
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.ll_clear_cache).setOnAvoidMultipleClickListener {
            cleanPictureCache()
        }

        findViewById<LinearLayout>(R.id.ll_advice).setOnAvoidMultipleClickListener {
            // Feedback is handed to AppUtils.sendEmail, which gets only the activity, so the
            // recipient and body are set there.
            AppUtils.sendEmail(activity)
        }

        findViewById<LinearLayout>(R.id.ll_score).setOnAvoidMultipleClickListener {
            openMarket()
        }
        findViewById<LinearLayout>(R.id.ll_share).setOnAvoidMultipleClickListener {
            // The analytics event is recorded before the share sheet opens, so it counts taps, not
            // finished shares.
            MobclickAgent.onEvent(activity, "click_share_app")
            share()
        }
        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnAvoidMultipleClickListener {
            BrowserActivity.start(this, "用户协议", "https://one.nutrition.example/store/pages/food_user_privacy")
        }
        findViewById<LinearLayout>(R.id.ll_privacy_agreement).setOnAvoidMultipleClickListener {
            BrowserActivity.start(this, "隐私政策", "https://one.nutrition.example/store/pages/food_privacy_2021")
        }
        findViewById<TextView>(R.id.tv_exit).setOnAvoidMultipleClickListener {
            // Exit is a no-op when logged out, and onResume also keeps it hidden then.
            if (AccountUtils.isLogin()) {
                AccountUtils.logout()
                // LogoutEvent goes to the default EventBus after local logout, so subscribers see
                // the account already cleared.
                EventBus.getDefault().post(LogoutEvent())
                finish()
            }
        }
    }

    // Reads the image disk cache size off the UI thread, then shows it
    private fun initCacheSize() {
        Thread {
            val size = ImageLoader.getImageDiskCacheSize(activity)
            runOnUiThread {
                // Integer division gives one decimal place: a size of 12345 gives 12 and 3, shown
                // as "12.3M". Any remainder below 100 is dropped, so 99 shows as "0.0M".
                findViewById<TextView>(R.id.tv_cache_size).text = "${size / 1000}.${size / 100 % 10}M"
            }
        }.start()
    }

    private fun cleanPictureCache() {
        // Clearing happens only on the positive button, and the negative button has a null
        // listener, so it just closes the dialog.
        LightAlertDialog.create(activity, R.string.clear_local_cache)
            .setNegativeButton(R.string.common_button_cancel, null)
            .setPositiveButton(R.string.common_button_submit) { _, _ ->
                ImageLoader.clearImageDiskCache(activity)
                // The label is set to zero directly rather than measured again after clearing.
                findViewById<TextView>(R.id.tv_cache_size).text = "0.0M"
            }.show()
    }

    private fun openMarket() {
        // startActivity throws when no app handles market: links, so the catch shows an error
        // toast instead of crashing.
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse("market://details?id=" + activity.packageName)
            startActivity(intent)
        } catch (e: Exception) {
            LogUtils.showLong(getString(R.string.more_market_error))
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AccountUtils.isLogin()) {
            findViewById<TextView>(R.id.tv_exit).visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout, so the rest of the
            // screen does not move when login state changes.
            findViewById<TextView>(R.id.tv_exit).visibility = View.INVISIBLE
        }
    }

    private fun share() {
        val mShareTitle = "12 年持续更新的食物数据"
        val mShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.food"
        val mShareImageUrl = "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256"
        val mShareContent =
            "我用了“膳食助手”这个App，吃东西再也不用麻麻担心了！哪个热量低，蛋白质丰富，营养价值高，我咻咻就查到。真实有效的数据，吃的更健康！传送门>>>"

        // All four share values are fixed literals passed to MobUtils.onKeyShare, so nothing here
        // depends on the user or on screen state.
        MobUtils.onKeyShare(activity, mShareTitle, mShareContent, mShareUrl, mShareImageUrl)
    }
}
