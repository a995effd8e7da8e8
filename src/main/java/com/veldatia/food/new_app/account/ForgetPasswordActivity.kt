/*
 * Resets a forgotten password by phone: the passport server sends a code to the number and
 * answers a token; the code is checked with that token, then the new password is stored with it.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.veldatia.food.R
import com.veldatia.food.util.LogUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.checkCellphoneCaptcha
import com.veldatia.food.volley.api.finishResetPasswordRequest
import com.veldatia.food.volley.api.forgetPasswordByPhoneRequest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import org.json.JSONObject

class ForgetPasswordActivity : BaseToolBarActivity() {

    /**
     * Null until a send-code request succeeds; each later success replaces it. Both the code check
     * and the final reset use it.
     */
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_forget_password)
        setToolbarTitle("找回密码")
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        val etPassword = findViewById<EditText>(R.id.et_password)
        findViewById<View>(R.id.tv_get_code).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                LogUtils.showShort("请输入手机号")
            } else {
                forgetPasswordByPhoneRequest(phone, "sms", activity, object : JsonCallback(activity) {
                    override fun ok(`object`: JSONObject) {
                        super.ok(`object`)
                        // optString yields an empty string when "token" is missing, and the
                        // confirm check treats that the same as no token.
                        token = `object`.optString("token")
                        LogUtils.showShort("验证码已发送")
                    }
                })
            }
        }
        findViewById<View>(R.id.bt_confirm).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            val password = etPassword.text.toString()
            // Checks run in this order and only the first failure is reported, so a missing token
            // is named before an empty code or a short password.
            when {
                TextUtils.isEmpty(token) -> LogUtils.showShort("请先获取验证码")
                TextUtils.isEmpty(code) -> LogUtils.showShort("请输入验证码")
                password.length < 6 -> LogUtils.showShort("密码至少6位")
                else -> reset(phone, code, password)
            }
        }
    }

    private fun reset(phone: String, code: String, password: String) {
        showLoading()
        // The when above only reaches reset with a non-empty token, so the non-null assertion
        // holds.
        checkCellphoneCaptcha(activity, phone, code, token!!, object : JsonCallback(activity) {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // The new password is sent only after the code check succeeds, reusing the same
                // token.
                finishResetPasswordRequest(password, token, activity, object : JsonCallback(activity) {
                    override fun ok(`object`: JSONObject) {
                        super.ok(`object`)
                        LogUtils.showShort("密码已重置，请重新登录")
                        activity.finish()
                    }

                    // On the success path the loading shown in reset stays visible until this
                    // second request's finish hook runs.
                    override fun finish() {
                        super.finish()
                        dismissLoading()
                    }
                })
            }

            // This callback has no finish override, so a failed check clears the loading here.
            override fun fail(message: String?) {
                super.fail(message)
                dismissLoading()
            }
        })
    }
}
