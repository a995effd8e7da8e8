/*
 * Screen where an account without a phone number binds one. The launch extras carry the user JSON
 * and a token, which are set as request credentials first. The captcha button sends a verification
 * code and starts a 60-second countdown driven by delayed Handler messages. The bind button passes
 * the area-code, phone and captcha views to LoginBindPhoneHelper, and the area-code label opens a
 * city picker whose result rewrites the code. bindSuccess stops the countdown, replaces the token
 * and user key from the response and logs in with it.
 */
package com.veldatia.food.new_app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.app.AppBuild
import com.veldatia.food.base.mvp.BaseMVPActivity
import com.veldatia.food.model.User
import com.veldatia.food.new_app.account.CityPickerActivity
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.new_app.account.helper.ILoginBindPhone
import com.veldatia.food.new_app.account.helper.LoginBindPhoneHelper
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.EditTextHelper
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.sendCellphoneVerification

import org.json.JSONObject

/**
 * 登录账号没有绑定手机号-->绑定手机号
 */
class LoginBindPhoneActivity : BaseMVPActivity<LoginBindPhoneHelper, ILoginBindPhone>(), ILoginBindPhone {

    /**
     * Parsed from the USER_INFO extra; only its user_key is read here.
     */
    private var user: User? = null

    /**
     * Passed unchanged as the second argument of sendCellphoneVerification; nothing in this class
     * changes it.
     */
    private var force = 0

    companion object {
        const val USER_INFO = "user_info"
        const val TOKEN = "token"
        /**
         * Both extras are required; the user JSON must parse to User for its user_key to reach the
         * request configurator.
         */
        fun start(context: Context, userInfo: String, token: String) {
            Intent().apply {
                setClass(context, LoginBindPhoneActivity::class.java)
                putExtra(USER_INFO, userInfo)
                putExtra(TOKEN, token)
            }.also {
                context.startActivity(it)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_login_bind_phone

    override fun providerHelper(): LoginBindPhoneHelper? = LoginBindPhoneHelper(this, this)

    override fun initData(savedInstanceState: Bundle?) {
        setToolbarTitle("绑定手机号")
        findViewById<View>(R.id.toolbar_divider)?.visibility = View.INVISIBLE
        mHelper?.run {
            intent?.let {
                val userInfo = it.getStringExtra(USER_INFO)
                // The token and user key are set only when USER_INFO is present; a missing TOKEN
                // extra still passes null to withRequestToken.
                userInfo?.run {
                    user = FastJsonUtils.fromJson(this, User::class.java)
                    AppBuild.getConfigurator().withRequestToken(intent?.getStringExtra(TOKEN))
                    AppBuild.getConfigurator().withRequestUserKey(user?.user_key)
                }
            }

            findViewById<TextView>(R.id.bt_captcha)?.setOnAvoidMultipleClickListener {
                getCode()
            }
            findViewById<TextView>(R.id.btn_login)?.setOnAvoidMultipleClickListener {
                // The views, not their text, are handed over, so the helper reads the area code,
                // number and captcha itself.
                mHelper?.bindPhone(
                    findViewById(R.id.tv_area_code),
                    findViewById(R.id.edit_cellphone),
                    findViewById(R.id.edit_captcha)
                )
            }

            findViewById<TextView>(R.id.tv_area_code)?.setOnAvoidMultipleClickListener {
                val intent = Intent(this@LoginBindPhoneActivity, CityPickerActivity::class.java)
                startActivityForResult(intent, CityPickerActivity.CITY_PICKER)
            }
            // The bind button is enabled, with white text on orange, only while the listener
            // reports success for both fields; otherwise it is gray with gray text.
            EditTextHelper.Builder()
                .addEditTexts(
                    findViewById<EditText>(R.id.edit_cellphone), findViewById<EditText>(R.id.edit_captcha)
                )
                .addOnInputListener(object : EditTextHelper.EditTextInputListener {
                    override fun onEditTextChange(isSuccess: Boolean) {
                        findViewById<TextView>(R.id.btn_login)?.isEnabled = isSuccess
                        if (isSuccess) {
                            findViewById<TextView>(R.id.btn_login).setTextColor(Color.WHITE)
                            findViewById<TextView>(R.id.btn_login)
                                .setBackgroundResource(R.drawable.bg_btn_orange)
                        } else {
                            findViewById<TextView>(R.id.btn_login)
                                .setBackgroundResource(R.drawable.bg_btn_gray)
                            findViewById<TextView>(R.id.btn_login)
                                .setTextColor(Color.parseColor("#A8ACBC"))
                        }
                    }
                }).build()
        }
    }

    /**
     * Shows the picked city's phone code with a plus, so phoneCode 86 becomes +86, which getCode
     * later prefixes to the number.
     */
    fun areaCode(city: CityBean) {
        findViewById<TextView>(R.id.tv_area_code)?.text =
            String.format("+%s", city.phoneCode)
    }

    private fun getCode() {
        var cellphone = findViewById<EditText>(R.id.edit_cellphone).text.toString().trim()
        // A missing helper throws here instead of skipping the request.
        val checkPhone = mHelper?.checkPhone(
            findViewById<EditText>(R.id.edit_cellphone), findViewById<TextView>(R.id.tv_area_code)
        ) ?: throw NullPointerException()
        if (checkPhone) {
            // The label text already holds the plus, so +86 and 12345 give +8612345.
            cellphone = String.format(
                "%s%s", findViewById<TextView>(R.id.tv_area_code).text.toString(), cellphone
            )
            // The countdown starts before the response arrives; a failure reported with an error
            // code stops it again.
            runTimer()
            sendCellphoneVerification(cellphone, force, 1, this, object : JsonCallback(this) {
                override fun ok(jsonObject: JSONObject?) {
                    BHToastUtil.show("验证码获取成功，请稍后！")
                }

                override fun fail(message: String?) {
                }

                // Any failure reported with an error code resets the captcha button; code 111 also
                // shows the bind-phone tips dialog.
                override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                    stopTimer()
                    if (errorCode == 111) {
                        BindPhoneTipsDialogFragment().show(
                            supportFragmentManager, "BindPhoneTipsDialogFragment"
                        )
                    }
                }
            })
        }
    }

    /**
     * The message's what value marks countdown ticks, so removeMessages can cancel them all.
     */
    private val updateTime = 273

    /**
     * Seconds left on the captcha countdown.
     */
    private var mNumber = 60

    /**
     * Created during field initialisation with no explicit Looper, so it posts to the thread that
     * builds the activity. Each tick decrements first, then refreshTimeView decides whether to
     * post the next tick. Returning false lets Handler.handleMessage run as well.
     */
    private var mCheckHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            mNumber--
            refreshTimeView()
            return false
        }
    })

    /**
     * Trace: mNumber 60 shows 60秒. Each second the handler lowers it and shows 59秒 down to 1秒. At
     * 0 the button is re-enabled with its original label.
     */
    private fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
    }

    private fun stopTimer() {
        // Dropping pending ticks keeps a later refreshTimeView from disabling the button again.
        mCheckHandler.removeMessages(updateTime)
        findViewById<TextView>(R.id.bt_captcha)?.text = "获取验证码"
        findViewById<TextView>(R.id.bt_captcha)?.isEnabled = true
    }

    @SuppressLint("SetTextI18n")
    private fun setCaptchaBtnEnable(enable: Boolean) {
        findViewById<TextView>(R.id.bt_captcha)?.isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.bt_captcha)?.text = "获取验证码"
        } else {
            findViewById<TextView>(R.id.bt_captcha)?.text = "${mNumber}秒"
        }
    }

    private fun refreshTimeView() {
        // The check runs after the decrement, so 60 ticks pass before the button comes back.
        if (mNumber <= 0) {
            mCheckHandler.removeMessages(updateTime)
            setCaptchaBtnEnable(true)
        } else {
            mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
            setCaptchaBtnEnable(false)
        }
    }

    /**
     * The response's user and token replace the credentials set from the launch extras.
     * AccountUtils.login then receives two empty strings and the whole response.
     */
    override fun bindSuccess(jsonObject: JSONObject) {
        stopTimer()
        BHToastUtil.show("绑定成功！")
        val userJson = jsonObject.optJSONObject("user")
        val user = FastJsonUtils.fromJson(userJson, User::class.java)

        val token = jsonObject.optString("token")
        AppBuild.getConfigurator().withRequestToken(token)
        AppBuild.getConfigurator().withRequestUserKey(user?.user_key)

        AccountUtils.login("", "", jsonObject)

        MobUtils.updateProfile(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are removed so no callback touches the views after the activity is
        // destroyed.
        mCheckHandler?.removeMessages(updateTime)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The request code must match the one used when opening CityPickerActivity.
            if (requestCode == CityPickerActivity.CITY_PICKER) {
                val cityBean: CityBean

                // The return leaves onActivityResult, so the throw below runs only when data is
                // null. A missing or wrong city extra fails at the cast.
                data?.run {
                    cityBean = getSerializableExtra("city") as CityBean
                    areaCode(cityBean)
                    return
                }
                throw NullPointerException()
            }
        }
    }
}
