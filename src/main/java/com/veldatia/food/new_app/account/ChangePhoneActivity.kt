/*
 * Shows the account's current phone number and offers one way to change it. Tapping the change
 * link opens the bind-phone screen and finishes this one.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity

/**
 * @desc 更改手机号
 */
class ChangePhoneActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_change_phone)
        setToolbarTitle("手机号")
        initViews()
        initEvent()
    }

    private fun initViews() {
        // When the stored user has no cellphone, the text view keeps whatever the layout gives it.
        val phone = AccountUtils.getUser().cellphone
        phone?.let {
            val tvPhone = findViewById<TextView>(R.id.tv_phone)
            tvPhone.text = it
        }

    }

    private fun initEvent() {
        val tvChangePhone = findViewById<TextView>(R.id.tv_change_phone)
        tvChangePhone.setOnAvoidMultipleClickListener {
            AppRouter.toBindPhoneActivity(this@ChangePhoneActivity)
            // Finishing here means backing out of the bind screen does not return to this one.
            finish()
        }
    }
}
