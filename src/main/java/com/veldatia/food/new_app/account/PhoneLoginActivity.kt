/*
 * Runs a login screen that signs in either with a phone number plus an SMS or voice code, or
 * through QZone, Wechat or SinaWeibo authorization via MobUtils. The phone path runs
 * checkSmsAgreement, then getCaptcha, which stores the server token and starts a 60-second
 * countdown on mCheckHandler, then verifyCaptcha and login, which both send that token. The
 * third-party path runs onLogin, then LoginHandler, then loginSuccess, then thirdLoginSuccess,
 * which either opens phone binding or completes login through AccountUtils. Both paths share
 * isAgreementCheck, which changeAgreeStatus keeps in step with the checkbox icon. Any LoginEvent
 * closes the screen.
 */
package com.veldatia.food.new_app.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.app.AppBuild
import com.veldatia.food.model.User
import com.veldatia.food.model.UserAgreements
import com.veldatia.food.model.event.LoginEvent
import com.veldatia.food.model.event.LogoutEvent
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.LoginBindPhoneActivity
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.GsonUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.util.PrefUtils
import com.veldatia.food.util.TextUtil
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.OneApi
import com.veldatia.food.volley.api.checkCellphoneCaptcha
import com.veldatia.food.volley.api.getVerification
import com.veldatia.food.volley.api.postPhoneLogin
import com.veldatia.food.widgets.PrivacyDialogFragment
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.act_phone_login.*

import org.jetbrains.annotations.NotNull
import org.json.JSONObject

class PhoneLoginActivity : BaseToolBarActivity(), MobUtils.OnLoginListener {
    /**
     * Set by the six-argument onLogin and later passed to AccountUtils.login; they stay null if no
     * third-party authorization has run.
     */
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Platform name from the last third-party callback; setLastLoginType maps it to a saved login
     * type.
     */
    private var shareMedia: String? = null
    /**
     * Raw response of the last third-party login, read by loginSuccess and thirdLoginSuccess after
     * the handler hop.
     */
    private var userJson: JSONObject? = null
    private var userKey: String? = null

    /**
     * Filled from the verification-code response in getCaptcha and sent back with both the captcha
     * check and the login request, so a code must be requested before login can pass.
     */
    private var token = ""

    /**
     * Dialing prefix without "+"; only "86" triggers the isPhoneNumber format check, while other
     * codes just need a non-empty number.
     */
    private var areaCode = "86"

    /**
     * Shared by both input fields so the login button state updates after every edit of either
     * one.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }
    }


    /**
     * Called only after checkCellphoneCaptcha succeeds, with the number already prefixed as
     * "+<areaCode>".
     */
    fun login(cellPhone: String, captcha: String) {
        postPhoneLogin(cellPhone, captcha, token, this, object :
            JsonCallback(this@PhoneLoginActivity) {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                AccountUtils.login(nickname, avatarUrl, json)
                MobUtils.updateProfile(activity)
            }

            // This overrides the JsonCallback hook rather than the Activity's finish, and it hides
            // the loading shown in verifyCaptcha whether the request succeeds or fails.
            override fun finish() {
                super.finish()
                dismissLoading()


            }
        })
    }

    /**
     * Carries a third-party result to a later pass of the message loop of the thread that built
     * it. The no-argument Handler constructor binds it to the Looper of the thread calling
     * onLogin. The weak reference lets a destroyed activity be collected, and such messages are
     * then dropped.
     */
    private class LoginHandler(loginActivity: PhoneLoginActivity) : Handler() {
        private val weakReference: WeakReference<PhoneLoginActivity>

        init {
            weakReference = WeakReference<PhoneLoginActivity>(loginActivity)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val loginActivity = weakReference.get()
            if (msg == null || loginActivity == null) {
                return
            }
            val bundle = msg.data
            if (bundle == null) {
                return
            }
            // These literal keys must match KEY_LOGIN and KEY_MESSAGE, which onLogin uses to fill
            // the bundle.
            val isLogin = bundle.getBoolean("isLogin")
            var message = bundle.getString("message")
            // A missing Wechat client is reported with a long toast. The login step below runs
            // only when isLogin is true.
            if ("WechatClientNotExistException" == message) {
                message = "未检测到微信,请先安装"
                LogUtils.showLong(message)
            }
            if (isLogin) {
                loginActivity.loginSuccess(message)
            }
        }
    }

    /**
     * 登录成功
     */
    private fun loginSuccess(msg: String) {
        // If the box is already ticked, the server's agreed_tos flag is ignored and login goes
        // straight on with the stored response.
        if (isAgreementCheck) {
            thirdLoginSuccess(userJson)
            return
        }
        userJson?.let { json ->
            if (json.optBoolean("agreed_tos")) {
                changeAgreeStatus(true)
                thirdLoginSuccess(json)
            } else {
                // The token and user key are saved in the configurator before the dialog opens,
                // because showPrivacyDialogFragment reports the agreement to the server only when
                // both values are non-empty.
                changeAgreeStatus(false)
                val userJsonObject = json.optJSONObject("user")
                val loginUser = FastJsonUtils.fromJson(userJsonObject, User::class.java)
                val requestToken = json.optString("token")
                AppBuild.getConfigurator().withRequestToken(requestToken)
                AppBuild.getConfigurator().withRequestUserKey(
                    loginUser?.user_key
                )
                showPrivacyDialogFragment {
                    thirdLoginSuccess(json)
                }
            }
        }
    }


    /**
     * Returns without action on a null response or an unparseable user. For example, a user with
     * an empty cellphone and check_cellphone_binding true has the response stashed in the
     * configurator and goes to LoginBindPhoneActivity. Any other user is logged in at once. In
     * both cases the last login type is recorded.
     */
    fun thirdLoginSuccess(json: JSONObject?) {
        if (json == null) return

        val userJsonObject = json.optJSONObject("user")
        val loginUser = FastJsonUtils.fromJson(userJsonObject, User::class.java)
        val requestToken = json.optString("token")
        if (loginUser == null) {
            return
        }
        val check_cellphone_binding = json.optBoolean("check_cellphone_binding")
        val showBindPhone =
            TextUtils.isEmpty(loginUser.cellphone) && check_cellphone_binding
        if (showBindPhone) {
            AppBuild.getConfigurator()
                .withLoginJsonObject(json)
            LoginBindPhoneActivity.start(
                this@PhoneLoginActivity,
                FastJsonUtils.toJson(loginUser), requestToken
            )
        } else {
            AccountUtils.login(nickname, avatarUrl, userJson)
            MobUtils.updateProfile(activity)
        }
        setLastLoginType()
    }

    // 上次登录状态 0微博 1微信 2qq
    private fun setLastLoginType() {
        // A platform name outside these three, including null, leaves the saved type unchanged.
        when (shareMedia) {
            SinaWeibo.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_WEIBO)
            }
            QZone.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_QQ)
            }
            Wechat.NAME -> {
                PrefUtils.setLastLoginType(TYPE_LAST_LOGIN_WECHAT)
            }
        }
    }

    /**
     * Stores the callback data in fields before posting, because LoginHandler passes only isLogin
     * and the message. A user that fails to parse only logs the exception and leaves userKey
     * unchanged.
     */
    override fun onLogin(
        isLogin: Boolean, msg: String?, nickname: String?, avatar_url: String?,
        json: JSONObject?, platName: String?
    ) {
        dismissLoading()
        this.nickname = nickname
        this.avatarUrl = avatar_url
        this.userJson = json
        this.shareMedia = platName
        try {
            val user = GsonUtils.parseJson(
                json?.getString("user"),
                User::class.java
            )
            userKey = user?.user_key
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissLoading()
        LogUtils.showLog(msg)
        val bundle = Bundle()
        bundle.putBoolean(KEY_LOGIN, isLogin)
        bundle.putString(KEY_MESSAGE, msg)
        val message = Message()
        message.data = bundle
        LoginHandler(this).sendMessage(message)
    }

    /**
     * The short overload, through which MobUtils reports failures, hands on to the long one.
     */
    override fun onLogin(isLogin: Boolean, msg: String?) {
        onLogin(isLogin, msg, null, null, null, null)
    }

    /**
     * 是否已同意用户协议
     */
    private var isAgreementCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_phone_login)
        // The screen starts logged out: it clears the stored account and broadcasts LogoutEvent
        // before any view is set up.
        EventBus.getDefault().register(this)
        AccountUtils.logout()
        EventBus.getDefault().post(LogoutEvent())

        initViews()


    }

    private fun initViews() {
        edit_cellphone.addTextChangedListener(textWatcher)
        edit_captcha.addTextChangedListener(textWatcher)
        initAgreementView()
        // 1.切换区号
        ll_area_code.setOnAvoidMultipleClickListener {
            val intent = Intent(this, CityPickerActivity::class.java)
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, CityPickerActivity.CITY_PICKER)
        }
        // 2.获取验证码
        bt_captcha.setOnAvoidMultipleClickListener {
            checkSmsAgreement("sms")
        }
        // 语音验证码
        tv_voice_captcha.setOnAvoidMultipleClickListener {
            checkSmsAgreement("voice")
        }
        // 3.登录
        btn_login.setOnAvoidMultipleClickListener {
            // Empty fields are ignored silently here; the button is normally disabled in that
            // state by setBtnLoginStatus anyway.
            val captcha = edit_captcha.text
            if (TextUtil.isEmpty(captcha)) {
                return@setOnAvoidMultipleClickListener
            }
            val mobile = edit_cellphone.text
            if (TextUtil.isEmpty(mobile)) {
                return@setOnAvoidMultipleClickListener
            }
            // 验证用户协议
            if (!checkAgreement()) {
                return@setOnAvoidMultipleClickListener
            }
            verifyCaptcha()
        }
        //4.密码登录
        bt_other.setOnAvoidMultipleClickListener {
            AppRouter.toPasswordLoginActivity(this)
            finish()
        }
        // 5.第三方登录
        btn_qq.setOnAvoidMultipleClickListener {
            // Loading stays visible until MobUtils calls onLogin back with this activity as
            // listener.
            showLoading()
            MobUtils.onThirdAuth(this, QZone.NAME, this)
        }
        btn_wechat.setOnAvoidMultipleClickListener {
            showLoading()
            MobUtils.onThirdAuth(this, Wechat.NAME, this)
        }
        btn_weibo.setOnAvoidMultipleClickListener {
            showLoading()
            MobUtils.onThirdAuth(this, SinaWeibo.NAME, this)
        }
        // 用户协议
        img_agreement.setOnClickListener {
            // Toggling calls setBtnLoginStatus, but that method looks only at the two text fields,
            // so the agreement is enforced only by checkAgreement when login is tapped.
            isAgreementCheck = !isAgreementCheck
            setBtnLoginStatus()
            changeAgreeStatus(isAgreementCheck)
        }
    }

    private fun checkAgreement(): Boolean {
        if (!isAgreementCheck) {
            LogUtils.showShort("您需要先同意《用户协议》和《薄荷营养师隐私政策》")
            return false
        }
        return true
    }

    /**
     * The format check runs before the empty check, so with area code 86 an empty number fails
     * isPhoneNumber first; both show the same toast. On success the number is rewritten, for
     * example area code 852 with digits 12345 becomes "+85212345", and that string is reused by
     * login.
     */
    private fun verifyCaptcha() {
        var cellPhone = edit_cellphone.text.toString().trim()
        if ("86" == areaCode && !TextUtil.isPhoneNumber(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (TextUtil.isEmpty(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        val captcha = edit_captcha.text.toString().trim()
        if (TextUtils.isEmpty(captcha)) {
            BHToastUtil.show(R.string.mobile_check_null_captcha)
        } else {
            showLoading()
            cellPhone = "+$areaCode$cellPhone"
            checkCellphoneCaptcha(
                this,
                cellPhone, captcha, token,
                object :
                    JsonCallback(this) {
                    override fun ok(json: JSONObject) {
                        super.ok(json)
                        login(cellPhone, captcha)
                    }

                    // Only failure clears loading here; on success it stays up until login's
                    // finish hook runs.
                    override fun fail(message: String?) {
                        super.fail(message)
                        dismissLoading()
                    }
                })
        }
    }


    private fun initAgreementView() {
        val agreementTxt = "我已查看并同意薄荷营养师的《用户协议》和《薄荷营养师隐私政策》"

        /**13~19  20~31*/
        val spannableString = SpannableStringBuilder(agreementTxt).apply {
            // The indices are hard-coded for agreementTxt, so any edit to that text must move all
            // four span ranges; end indices are exclusive.
            setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#00CDA2")), 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is needed for the ClickableSpan ranges below to get taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        spannableString.setSpan(
            TextUserAgreement(), 13, 19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            TextPrivacyAgreement(), 20, 31,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_agreement.highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明
        tv_agreement.text = spannableString
    }

    private fun setBtnLoginStatus() {
        // The button is enabled only when both the code and the number are non-empty.
        if (TextUtils.isEmpty(edit_captcha.text) || TextUtils.isEmpty(edit_cellphone.text)) {
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
        } else {
            btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
            btn_login.isEnabled = true
            btn_login.setTextColor(Color.WHITE)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun areaCode(city: CityBean) {
        // For example, a CityBean with phoneCode "852" shows "+852", and later requests send
        // "+852" followed by the typed digits.
        areaCode = city.phoneCode
        tv_area_code.text = "+$areaCode"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && CityPickerActivity.CITY_PICKER == requestCode) {
            val cityBean =
                (data!!.getSerializableExtra("city") as CityBean)
            areaCode(cityBean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        edit_cellphone.removeTextChangedListener(textWatcher)
        edit_captcha.removeTextChangedListener(textWatcher)
        // Pending countdown ticks are dropped so the handler does not update views after destroy.
        mCheckHandler?.removeMessages(updateTime)
    }

    /**
     * The only place that sets the flag and the icon together; changes through it keep them in
     * step.
     */
    fun changeAgreeStatus(isAgree: Boolean) {
        if (isAgree) {
            isAgreementCheck = true
            img_agreement.setImageResource(R.drawable.shop_add_clock_complete)
        } else {
            isAgreementCheck = false
            img_agreement.setImageResource(R.drawable.ic_login_undone)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a type saved during a third-party login shows on return;
        // TYPE_LAST_LOGIN_BOOHEE or any other value hides all three badges.
        showLastLoggedUI()
    }

    // 上次登录状态 0微博 1微信 2qq
    private fun showLastLoggedUI() {
        val lastLoginType = PrefUtils.getLastLoginType()
        tv_weibo_logged.visibility =
            if (lastLoginType == TYPE_LAST_LOGIN_WEIBO) View.VISIBLE else View.GONE
        tv_wechat_logged.visibility =
            if (lastLoginType == TYPE_LAST_LOGIN_WECHAT) View.VISIBLE else View.GONE
        tv_qq_logged.visibility =
            if (lastLoginType == TYPE_LAST_LOGIN_QQ) View.VISIBLE else View.GONE
    }

    /**
     * 隐私政策Dialog弹窗
     */
    fun showPrivacyDialogFragment(block: () -> Unit) {
        // When agree is tapped, the box is always ticked and block always runs. The server update
        // and the local privacy flag happen only when both configuration values exist, which
        // loginSuccess sets on the third-party path.
        PrivacyDialogFragment.newInstance().setOnPrivacyAgreeListener(object :
            PrivacyDialogFragment.AgreeClickListener {
            override fun onAgreeClickListener() {
                changeAgreeStatus(true)
                if (!TextUtils.isEmpty(AppBuild.getConfiguration<CharSequence>("request_token")) &&
                    !TextUtils.isEmpty(AppBuild.getConfiguration<CharSequence>("request_userKey"))
                ) {
                    agreement()
                    PrefUtils.setUserPrivacyStatus(true) // 隐私政策是否同意
                }
                block.invoke()
            }
        }).show(supportFragmentManager, "privacyDialogFragment")
    }

    /**
     * 同意协议
     */
    private fun agreement() {
        // Any exception thrown while building the request is printed and swallowed, and the
        // callback adds no handling of its own.
        try {
            OneApi.updateUsersChangeProfile(
                applicationContext,
                "agreement_state", "1", object :
                JsonCallback(this@PhoneLoginActivity) {
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the user agreement page in BrowserActivity. updateDrawState sets the link color and
     * underline each time the span is drawn.
     */
    private inner class TextUserAgreement : ClickableSpan() {
        override fun onClick(@NotNull widget: View) {
            BrowserActivity.start(
                this@PhoneLoginActivity, null,
                "https://one.service.example/store/pages/food_user_privacy"
            )
        }

        override fun updateDrawState(@NotNull ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73") // 设置文本颜色
            ds.isUnderlineText = true // 设置带下划线
        }
    }

    /**
     * Same as TextUserAgreement but opens the privacy policy page.
     */
    private inner class TextPrivacyAgreement : ClickableSpan() {
        override fun onClick(@NotNull widget: View) {
            BrowserActivity.start(
                this@PhoneLoginActivity, null,
                "https://one.service.example/store/pages/food_privacy_2021"
            )
        }

        override fun updateDrawState(@NotNull ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#5DCD73") // 设置文本颜色
            ds.isUnderlineText = true // 设置带下划线
        }
    }

    /**
     * 检测是否需要同意协议
     */
    private fun checkSmsAgreement(type: String) {
        // Unlike verifyCaptcha, the number is not trimmed here.
        val cellPhone = edit_cellphone.text.toString()
        if ("86" == areaCode && !TextUtil.isPhoneNumber(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (TextUtil.isEmpty(cellPhone)) {
            BHToastUtil.show(R.string.mobile_check_mobile_check)
            return
        }
        if (isAgreementCheck) {
            getCaptcha(type)
        } else { // 当前没有勾选用户协议
            // The server is asked by the bare number, without area code. Only a successful reply
            // calls the block, so a failed query sends no code.
            checkAgreementToNetwork(cellPhone) { isAgreement: Boolean ->
                if (isAgreement) { //从网络判断用户获取短信，是否同意用户协议
                    changeAgreeStatus(true)
                    getCaptcha(type)
                    PrefUtils.setUserPrivacyStatus(true) // 隐私政策是否同意
                } else {
                    showPrivacyDialogFragment { // 展示同意用户协议和隐私协议
                        getCaptcha(type)
                    }
                }
            }
        }
    }

    fun getCaptcha(type: String) {
        val receiver = edit_cellphone.text.toString().trim()
        val cellPhone = "+${areaCode}${receiver}"
        // The response token is stored for the later captcha check and login. The countdown starts
        // only on a non-null response, and the voice type also shows a toast.
        getVerification(cellPhone, type, this, object : JsonCallback(this) {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                if (null != resp) {
                    token = resp.getString("token")
                    runTimer()
                    if ("voice" == type) {
                        BHToastUtil.show("语音验证码已发送")
                    }
                }

            }
        })
    }


    /**
     * Parses the reply into UserAgreements and hands its agreed flag to block.
     */
    private fun checkAgreementToNetwork(cellPhone: String, block: (isAgreement: Boolean) -> Unit) {
        com.veldatia.food.volley.api.userAgreements(cellPhone, this,
            object : JsonCallback(this) {
                override fun ok(json: JSONObject?) {
                    super.ok(json)
                    val agreement = FastJsonUtils.fromJson(
                        json,
                        UserAgreements::class.java
                    )
                    block.invoke(agreement.agreed)
                }
            })
    }


    /**
     * Seconds left in the resend countdown; runTimer resets it to 60.
     */
    private var mNumber = 60

    /**
     * Each delayed message decrements mNumber and refreshes the views. Returning false lets
     * Handler's default handleMessage also run, which does nothing.
     */
    private var mCheckHandler: Handler = Handler(Handler.Callback {
        mNumber--
        refreshTimeView()
        false
    }
    )

    private fun setCaptchaBtnEnable(enable: Boolean) {
        bt_captcha.isEnabled = enable
        if (enable) {
            bt_captcha.text = "获取验证码"
        } else {
            bt_captcha.text = "${mNumber}秒"
        }
    }

    /**
     * Starting from 60 the button shows "60秒", and the first tick after one second shows 59. Each
     * tick schedules the next until the sixtieth tick reaches 0 and both code buttons are enabled
     * again.
     */
    fun runTimer() {
        mNumber = 60
        setCaptchaBtnEnable(false)
        mCheckHandler.removeMessages(updateTime)
        mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000L)
    }

    private fun refreshTimeView() {
        // At zero no new tick is posted, which ends the countdown; above zero voice codes stay
        // disabled.
        if (mNumber <= 0) {
            tv_voice_captcha.isEnabled = true
            mCheckHandler.removeMessages(updateTime)
            setCaptchaBtnEnable(true)
        } else {
            tv_voice_captcha.isEnabled = false
            mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000L)
            setCaptchaBtnEnable(false)
        }
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for each posted
     * LoginEvent while this activity is registered.
     */
    fun onEventMainThread(loginEvent: LoginEvent) {
        finish()
    }


    companion object {
        /**
         * Bundle keys shared between onLogin and LoginHandler.handleMessage, which reads the same
         * literal strings.
         */
        const val KEY_LOGIN: String = "isLogin"
        const val KEY_MESSAGE: String = "message"


        /**
         * 上次登录状态 0微博 1微信 2qq
         */
        const val TYPE_LAST_LOGIN_WEIBO = 0
        const val TYPE_LAST_LOGIN_WECHAT = 1
        const val TYPE_LAST_LOGIN_QQ = 2
        /**
         * Not mapped from any platform in setLastLoginType, so showLastLoggedUI shows no badge for
         * it.
         */
        const val TYPE_LAST_LOGIN_BOOHEE = 3

    }

    /**
     * The what code shared by every countdown message, so removeMessages clears all pending ticks.
     */
    private val updateTime = 272
}
