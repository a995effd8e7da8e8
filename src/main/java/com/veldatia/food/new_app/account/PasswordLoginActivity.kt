/*
 * Screen for signing in with a cellphone number and password. Both fields share one text watcher
 * that re-evaluates the login button after every edit, so the button is enabled and styled only
 * while both fields hold text. A login click checks the fields again, shows loading and hands the
 * credentials to MobUtils.onBooheeLogin, whose listener dismisses loading, posts a
 * LoginSccuessEvent on success and shows the returned message. Leaving by back press or by the phone-login
 * button always opens the phone login screen and finishes this one.
 */
package com.veldatia.food.new_app.account

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.account.model.LoginSccuessEvent
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_password_login.*
import org.json.JSONObject

/**
 *新的用户体系账号密码登录页面
 */
class PasswordLoginActivity : BaseToolBarActivity() {

    /**
     * One watcher instance serves both fields, and only afterTextChanged acts; it recomputes the
     * button from the contents of both fields, not just the one that changed.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_password_login)
        // initViews has to run after setContentView, because the synthetic view properties resolve
        // against the inflated layout.
        initViews()
    }

    private fun initViews() {
        edit_cellphone.addTextChangedListener(textWatcher)
        edit_password.addTextChangedListener(textWatcher)
        btn_login.setOnAvoidMultipleClickListener {
            login()
        }
        bt_phone_login.setOnAvoidMultipleClickListener {
            toPhoneLoginActivity()
        }
        tv_forget_ps.setOnAvoidMultipleClickListener {
            AppRouter.toForgetPasswordActivity(this@PasswordLoginActivity)
        }
    }

    private fun toPhoneLoginActivity() {
        AppRouter.toPhoneLoginActivity(this)
        finish()
    }

    /**
     * Enabled state, background and text colour always change together. For example, a typed
     * number with an empty password keeps the button disabled and gray. This runs only from the
     * watcher, so before the first edit the button keeps the state set in the layout.
     */
    private fun setBtnLoginStatus() {
        if (!TextUtils.isEmpty(edit_cellphone.text) && !TextUtils.isEmpty(edit_password.text)) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
            btn_login.isEnabled = true
            btn_login.setTextColor(Color.WHITE)
        } else {
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
        }
    }

    /**
     * Back does not simply pop this screen. It routes to phone login and finishes this activity,
     * the same as the phone-login button.
     */
    override fun onBackPressed() {
        toPhoneLoginActivity()
    }

    private fun login() {
        val username = edit_cellphone.editableText.toString()
        // The field checks repeat the button's rule because this method reads the fields directly.
        // An empty username is reported before an empty password.
        if (TextUtils.isEmpty(edit_cellphone.editableText.toString())) {
            LogUtils.showLong(getString(R.string.login_null_username))
        } else if (TextUtils.isEmpty(edit_password.editableText.toString())) {
            LogUtils.showLong(getString(R.string.login_null_password))
        } else {
            val pwd = edit_password.editableText.toString()
            showLoading()
            MobUtils.onBooheeLogin(this, username, pwd, object : MobUtils.OnLoginListener {
                // This runs for every login result. The success event and the profile update are
                // issued only when isLogin is true.
                override fun onLogin(isLogin: Boolean, msg: String?) {
                    dismissLoading()
                    if (isLogin) EventBus.getDefault().post(LoginSccuessEvent())
                    LogUtils.showLong(msg)
                    if (isLogin) {
                        MobUtils.updateProfile(activity)
                    }
                }

                // The six-argument overload is left empty, because this screen reacts only to the
                // two-argument callback.
                override fun onLogin(isLogin: Boolean, msg: String?, nickname: String?, avatar_url: String?, `object`: JSONObject?, platName: String?) {
                }
            })
        }
    }


}
