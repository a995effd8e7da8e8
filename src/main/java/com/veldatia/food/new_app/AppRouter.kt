/*
 * Static helpers that open account and settings screens through explicit Intents. Every method
 * does nothing when the context is null. Two of them attach one extra each: the current nickname
 * and a boolean flag for the password screen. The nickname screen is opened for a result when the
 * context is an Activity; the others are started with startActivity.
 */
package com.veldatia.food.new_app

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.veldatia.food.new_app.account.AccountSettingActivity
import com.veldatia.food.new_app.account.AppSettingActivity
import com.veldatia.food.new_app.account.BindPhoneActivity
import com.veldatia.food.new_app.account.ChangeNickNameActivity
import com.veldatia.food.new_app.account.ChangePasswordActivity
import com.veldatia.food.new_app.account.ChangePhoneActivity
import com.veldatia.food.new_app.account.ForgetPasswordActivity
import com.veldatia.food.new_app.account.PasswordLoginActivity
import com.veldatia.food.new_app.account.PhoneLoginActivity

/**
 * Holds no state; all navigation lives in the companion object, so its methods are called on the
 * class itself without an instance.
 */
class AppRouter {

    companion object {
        /**
         * 跳转到设置
         */
        fun toAppSettingActivity(context: Context?) {
            // A null context skips navigation silently, so callers need no null check of their
            // own.
            context?.let {
                val intent = Intent(it, AppSettingActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到账号设置
         */
        fun toAccountSettingActivity(context: Context?) {
            context?.let {
                val intent = Intent(it, AccountSettingActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到设置昵称
         */
        fun toChangeNickNameActivity(
            context: Context?, nickName: String?
        ) {
            // The current nickname is passed under key_nick_name and may be null.
            context?.let {
                // The fallback to startActivity runs only when the Activity cast fails, because
                // startActivityForResult returns Unit and is never null. A plain context therefore
                // opens the screen with no result coming back.
                val intent = Intent(it, ChangeNickNameActivity::class.java)
                intent.putExtra(
                    "key_nick_name", nickName
                )
                // Request code 0 is where ProfileActivity waits for the new name.
                (it as? Activity)?.startActivityForResult(intent, 0) ?: it.startActivity(intent)
            }
        }

        /**
         * 跳转到密码修改
         */
        fun toChangePasswordActivity(
            context: Context?, isChange: Boolean
        ) {
            context?.let {
                val intent = Intent(it, ChangePasswordActivity::class.java)
                // The flag is sent under key_change_setting for the password screen to read;
                // nothing else is attached.
                intent.putExtra(
                    "key_change_setting", isChange
                )
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到手机绑定
         */
        fun toBindPhoneActivity(context: Context?) {
            context?.let {
                val intent = Intent(it, BindPhoneActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到修改手机号
         */
        fun toChangePhoneActivity(context: Context?) {
            context?.let {
                val intent = Intent(it, ChangePhoneActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到手机号登录
         */
        fun toPhoneLoginActivity(context: Context?) {
            // Like the other login and phone screens, this one is opened with no extras, so the
            // target gathers its own input.
            context?.let {
                val intent = Intent(it, PhoneLoginActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到密码登录
         */
        fun toPasswordLoginActivity(context: Context?) {
            context?.let {
                val intent = Intent(it, PasswordLoginActivity::class.java)
                it.startActivity(intent)
            }
        }

        /**
         * 跳转到忘记密码
         */
        fun toForgetPasswordActivity(context: Context?) {
            context?.let {
                val intent = Intent(it, ForgetPasswordActivity::class.java)
                it.startActivity(intent)
            }
        }
    }
}
