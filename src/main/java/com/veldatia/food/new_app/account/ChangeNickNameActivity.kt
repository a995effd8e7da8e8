/*
 * Lets the user edit their nickname. The current value arrives as an intent extra and prefills the
 * field, and a toolbar menu item with id 1 triggers validation. A valid name is sent to the
 * profile API as the "user_name" field. When the response yields a parsed profile, the stored
 * account user and name are replaced, a ProfileChangeEvent is posted on EventBus, the new name is
 * set as the result and the screen
 * closes. The loading indicator shown before the request is dismissed in the callback's finish
 * hook.
 */
package com.veldatia.food.new_app.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.veldatia.food.R
import com.veldatia.food.model.User
import com.veldatia.food.model.event.ProfileChangeEvent
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.NumberUtils
import com.veldatia.food.util.sensor.SensorsUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.OneApi
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import de.greenrobot.event.EventBus

import org.json.JSONObject

/**
 * @desc 更改昵称
 */
class ChangeNickNameActivity : BaseToolBarActivity() {

    /**
     * Starting nickname taken from the intent extra, or null if none was passed; the success path
     * compares it with the submitted name to decide whether to record a change.
     */
    var nickName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_change_nick_name)
        setToolbarTitle("昵称")
        initView()
    }

    private fun initView() {
        // If the extra is absent the field keeps its layout text and nickName stays null, so any
        // successful save counts as a change.
        nickName = intent.getStringExtra(KEY_NICK_NAME)
        nickName?.let {
            findViewById<EditText>(R.id.et_nick_name).setText(it)
            // Putting the cursor after the last character, e.g. at 5 for a five-character name,
            // lets the user keep typing or delete from the end.
            findViewById<EditText>(R.id.et_nick_name).setSelection(it.length)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Group 0, item id 1, order 1; onOptionsItemSelected recognises the submit action by this
        // id 1.
        val item = menu.add(0, 1, 1, R.string.complete)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only id 1 submits and returns true; every other item goes to the superclass and returns
        // its result, and the click is tracked on both paths.
        if (item.getItemId() == 1) {
            onComplete()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        } else {
            val handled = super.onOptionsItemSelected(item)
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return handled
        }
        return true
    }

    private fun onComplete() {
        val editText = findViewById<EditText>(R.id.et_nick_name)
        // The trim drops leading and trailing characters up to and including space, so "  ab "
        // becomes "ab" before any check.
        val userName = editText.text.toString().trim { it <= ' ' }
        when {
            TextUtils.isEmpty(userName) -> LogUtils.showShort(R.string.cannot_be_blank)
            !NumberUtils.isUserName(userName) -> LogUtils.showShort(R.string.check_user_name)
            userName.length > 25 -> LogUtils.showShort(R.string.twenty_five_words_limit)
            userName.length < 2 -> LogUtils.showShort("不能小于2个字哦~")
            else -> {
                changeUserName(userName)
            }
        }
    }

    private fun changeUserName(userName: String) {
        showLoading()
        OneApi.updateUsersChangeProfile(activity, "user_name", userName, object : JsonCallback(activity) {

            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val user = User.parse(`object`.optString("profile"))
                // If the profile does not parse to a user, nothing is stored and the screen stays
                // open.
                user?.let {
                    if (nickName != userName) {
                        // 判断昵称有修改再执行修改昵称的埋点
                        SensorsUtils.app_food_profile_change("nickname")
                    }
                    // The event is posted only after both the user object and the separate stored
                    // name hold the new values.
                    AccountUtils.setUser(it)
                    AccountUtils.setUserName(it.user_name)
                    EventBus.getDefault().post(ProfileChangeEvent())
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_cellphone", it.user_name))
                    activity.finish()
                }
            }

            // Pairs with showLoading in changeUserName so the indicator is removed.
            override fun finish() {
                super.finish()
                dismissLoading()
            }
        })
    }

    companion object {

        /**
         * Intent extra key under which callers pass the current nickname.
         */
        const val KEY_NICK_NAME = "key_nick_name"
    }
}
