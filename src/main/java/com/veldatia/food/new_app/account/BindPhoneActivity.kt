/*
 * Binds a phone number to the logged-in account in two steps: the user picks an area code and
 * requests a verification code, then submits the number with the code. Text changes in either
 * field decide whether the submit button is enabled. Requesting a code starts a TimeThread
 * countdown that disables the code button and relabels it each second through runOnUiThread.
 * stopTimer ends the countdown after success or failure. A successful verification updates the
 * stored user, posts BindPhoneSuccessEvent, returns RESULT_OK and closes the screen.
 */
package com.veldatia.food.new_app.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.veldatia.food.R
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.new_app.account.model.BindPhoneSuccessEvent
import com.veldatia.food.new_app.account.model.city.CityBean
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.sendCellphoneVerificationRequest
import com.veldatia.food.volley.api.verifyCellphoneReuqest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_bind_phone.*
import org.json.JSONObject

class BindPhoneActivity : BaseToolBarActivity() {

    /**
     * Holds the running countdown. stopTimer and the thread's own revertUI set it to null, so the
     * next request builds a fresh thread, since a Thread can be started only once.
     */
    private var timeThread: TimeThread? = null
    /**
     * Never changed here, so both requests always send 0.
     */
    private var force:Int = 0
    /**
     * Updated from the picked city, but the requests read tv_area_code rather than this field.
     */
    private var areaCode:String = "86"
    private var bindPhoneTipsDialogFragment :BindPhoneTipsDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bind_phone)
        setToolbarTitle("手机号")

        initViews()
    }

    private fun initViews() {
        bindPhoneTipsDialogFragment = BindPhoneTipsDialogFragment()
        edit_cellphone.addTextChangedListener(textWatcher)
        edit_captcha.addTextChangedListener(textWatcher)

        // The request code is matched in onActivityResult to read the picked CityBean.
        ll_area_code.setOnAvoidMultipleClickListener {
        val intent = Intent(this@BindPhoneActivity, CityPickerActivity::class.java)
            startActivityForResult(intent, CityPickerActivity.CITY_PICKER)
        }

        btn_login.setOnAvoidMultipleClickListener {
            bindPhone()
        }

        bt_captcha.setOnAvoidMultipleClickListener {
            getCode()
        }
    }

    /**
     * Checks only that both fields are non-empty; checkPhone and bindPhone do the format checks
     * when the button is tapped.
     */
    private fun setBtnLoginStatus(){
        if (TextUtils.isEmpty(edit_captcha.text) || TextUtils.isEmpty(edit_cellphone.text)){
            btn_login.isEnabled = false
            btn_login.setBackgroundResource(R.drawable.bg_btn_gray)
            btn_login.setTextColor(Color.parseColor("#A8ACBC"))
        }else{
            btn_login.setBackgroundResource(R.drawable.bg_btn_orange)
            btn_login.isEnabled = true
            btn_login.setTextColor(Color.WHITE)
        }
    }

    /**
     * Validates the number and rejects an empty code before showing loading. The stored user and
     * the screen change only inside ok.
     */
    private fun bindPhone(){
        val cellPhone = edit_cellphone.text.toString().trim()
        if (checkPhone()){
            val code = edit_captcha.text.toString().trim()
            if (TextUtils.isEmpty(code)){
                BHToastUtil.show("请输入正确的验证码~~")
                return
            }
            showLoading()
            cellPhone.apply {
                // The tv_area_code text already carries the plus sign, so "+86" and "13800000000"
                // are sent as "+8613800000000". The stored cellphone keeps only the bare number.
                String.format("%s%s",tv_area_code.text.toString(),cellPhone).apply {
                    verifyCellphoneReuqest(this,code,force, this@BindPhoneActivity,
                            object : JsonCallback(this@BindPhoneActivity){
                                override fun ok(`object`: JSONObject?) {
                                    super.ok(`object`)
                                    BHToastUtil.show("验证成功！")
                                    val user = AccountUtils.getUser()
                                    user.cellphone = cellPhone
                                    user.cellphone_state = true
                                    AccountUtils.setUser(user)
                                    EventBus.getDefault().post(BindPhoneSuccessEvent())
                                    // Stops the countdown before finishing, so the background
                                    // thread stops posting label updates to this activity.
                                    stopTimer()
                                    setResult(Activity.RESULT_OK)
                                    this@BindPhoneActivity.finish()
                                }

                                // Dismisses the loading indicator shown before the request.
                                override fun finish() {
                                    super.finish()
                                    dismissLoading()
                                }

                            })
                }
            }
        }
    }

    private fun getCode(){
        val phone = edit_cellphone.text.toString().trim()
        // Countdown length in seconds, handed to startTimer.
        val seconds = 180
        if (checkPhone()){
            String.format("%s%s",tv_area_code.text.toString(),phone).apply {
                // Started before the request is sent, so the button is disabled at once. Both fail
                // branches re-enable it through stopTimer.
                startTimer(seconds)
                sendCellphoneVerificationRequest(this,force,this@BindPhoneActivity,
                        object : JsonCallback(this@BindPhoneActivity) {
                            override fun ok(`object`: JSONObject?) {
                                super.ok(`object`)
                                BHToastUtil.show("验证码获取成功，请稍后！")
                            }

                            override fun fail(message: String?) {

                            }

                            override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                                super.fail(message, hasError, errorCode)
                                // Error code 111 also shows the tips dialog. Any other error only
                                // resets the button.
                                if (errorCode == 111){
                                    if (bindPhoneTipsDialogFragment != null){
                                        bindPhoneTipsDialogFragment!!.show(supportFragmentManager,"BindPhoneTipsDialogFragment")
                                    }
                                    stopTimer()
                                }else{
                                    stopTimer()
                                }

                            }
                        })
            }
        }
    }

    /**
     * Only the +86 area enforces a length, exactly 11 characters. Other areas accept any non-empty
     * number, so a 10-digit number is rejected under +86 but passes under +1.
     */
    private fun checkPhone():Boolean {
        val phone = edit_cellphone.text.toString().trim()
        if (tv_area_code.text.toString().equals("+86")){
            if (phone.length != 11) {
                BHToastUtil.show("请输入正确的号码~~")
                return false
            }
        }
        if (TextUtils.isEmpty(phone)){
            BHToastUtil.show("请输入正确的号码~~")
            return false
        }
        return true
    }

    private val textWatcher = object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            setBtnLoginStatus()
        }

    }

    /**
     * phoneCode is shown with a leading plus, which is the form checkPhone compares against "+86".
     */
    private fun areaCode(city: CityBean) {
        areaCode = city.phoneCode
        tv_area_code.text = "+${areaCode}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                CityPickerActivity.CITY_PICKER -> {
                    // Assumes data carries a "city" extra whenever the result is RESULT_OK.
                    areaCode(data!!.getSerializableExtra("city") as CityBean)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        edit_cellphone.removeTextChangedListener(textWatcher)
        edit_captcha.removeTextChangedListener(textWatcher)
        stopTimer()
    }


   /**
    * The thread is created under the activity lock only when none exists. start runs only when the
    * thread is not alive, so repeated taps during a countdown do not restart it.
    */
   private fun startTimer(time: Int) {
        if (timeThread == null) {
            synchronized(this){
                if (timeThread == null) {
                    timeThread = createTimeThread(time)
                }
            }
        }
        if (timeThread != null && !timeThread!!.isAlive) {
            timeThread!!.start()
            bt_captcha.isEnabled = false
        }
    }

    /**
     * Works even when no countdown is running. It resets the button right away instead of waiting
     * for revertUI.
     */
    fun stopTimer() {
        if (timeThread != null) {
            synchronized(this){
                if (timeThread != null) {
                    timeThread!!.stopTimer()
                }
                timeThread = null
            }
        }
        bt_captcha.text = "获取验证码"
        bt_captcha.isEnabled = true
    }

    private fun createTimeThread(time: Int): TimeThread {
        return TimeThread(time)
    }

    private fun delay(millseconds: Int) {
        try {
            Thread.sleep(millseconds.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    /**
     * time is volatile because stopTimer writes it from the UI thread while run reads it on this
     * thread.
     */
    internal inner class TimeThread(@Volatile var time: Int) : Thread() {

        override fun run() {
            // Post-decrement: starting from 180, the label shows 179 down to 0, one step per
            // second. After stopTimer sets time to 0, the next check fails and the loop ends.
            while (time-- > 0) {
                setTime(time)
                delay(1000)
            }
            // Runs after a natural expiry and after a stop, and also clears timeThread on the UI
            // thread.
            revertUI()
        }

        fun stopTimer() {
            time = 0
            // Wakes the sleep in delay, whose catch swallows the interruption so the loop
            // re-checks time at once.
            interrupt()
        }

        private fun revertUI() {
            activity?.runOnUiThread {
                bt_captcha.isEnabled = true
                bt_captcha.text = "获取验证码"
                time = 0
                timeThread = null
            }

        }

        /**
         * The parameter shadows the field. It carries the value already decremented in run.
         */
        @JvmName("showTime") private fun setTime(time: Int) {
            activity?.runOnUiThread { bt_captcha.text = "${time}秒" }
        }
    }

}
