/*
 * Changes the password (old and new, when the account has one: extra "key_change_setting" true)
 * or sets a first password. On success the account counts as having a password (user_type "0")
 * and ChangePasswordEvent tells the account settings to relabel the row.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.veldatia.food.R
import com.veldatia.food.new_app.account.model.ChangePasswordEvent
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.changePasswordRequest
import com.veldatia.food.volley.api.setPasswordRequest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import org.json.JSONObject

class ChangePasswordActivity : BaseToolBarActivity() {

    /**
     * True selects change mode (old password required, change request); false selects set mode.
     * Read once in onCreate from the extra, which defaults to false.
     */
    private var isChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_change_password)
        isChange = intent.getBooleanExtra(KEY_CHANGE_SETTING, false)
        setToolbarTitle(if (isChange) "修改密码" else "设置密码")
        val etOld = findViewById<EditText>(R.id.et_old_password)
        // In set mode the old-password field is hidden, and the first check below ignores its text
        // because isChange is false.
        etOld.visibility = if (isChange) View.VISIBLE else View.GONE
        findViewById<View>(R.id.bt_confirm).setOnClickListener {
            val oldPwd = etOld.text.toString()
            val newPwd = findViewById<EditText>(R.id.et_new_password).text.toString()
            val again = findViewById<EditText>(R.id.et_confirm_password).text.toString()
            // Checks run in order and only the first failing one is reported; an empty new
            // password fails the length test (0 < 6) before the mismatch test, "12345" is rejected
            // and "123456" passes.
            when {
                isChange && TextUtils.isEmpty(oldPwd) -> LogUtils.showShort("请输入原密码")
                newPwd.length < 6 -> LogUtils.showShort("密码至少6位")
                newPwd != again -> LogUtils.showShort("两次输入的密码不一致")
                else -> submit(oldPwd, newPwd)
            }
        }
    }

    private fun submit(oldPwd: String, newPwd: String) {
        showLoading()
        val callback = object : JsonCallback(activity) {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // The cached user is updated only when AccountUtils returns one; the event is
                // posted either way.
                val user = AccountUtils.getUser()
                if (user != null) {
                    user.user_type = "0"
                    AccountUtils.setUser(user)
                }
                EventBus.getDefault().post(ChangePasswordEvent())
                LogUtils.showShort(if (isChange) "密码已修改" else "密码已设置")
                // Qualified with activity because, inside this object, a bare finish() would call
                // the callback's own override below.
                activity.finish()
            }

            // The loading state shown in submit is cleared in this hook of the one callback, which
            // serves both requests.
            override fun finish() {
                super.finish()
                dismissLoading()
            }
        }
        // Change mode sends both passwords; set mode sends only the new one, and oldPwd goes
        // unused.
        if (isChange) {
            changePasswordRequest(oldPwd, newPwd, activity, callback)
        } else {
            setPasswordRequest(newPwd, activity, callback)
        }
    }

    companion object {
        const val KEY_CHANGE_SETTING = "key_change_setting"
    }
}
