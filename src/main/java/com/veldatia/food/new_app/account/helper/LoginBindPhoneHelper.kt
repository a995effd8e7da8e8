/*
 * Checks a phone number and verification code taken from the given views, then submits them
 * through verifyCellphone. checkPhone is the shared gate: bindPhone calls it first, then requires
 * a non-empty code before it shows loading and sends the area code joined to the number. A
 * successful reply goes to the listener's bindSuccess. A failure goes through JsonCallback's
 * three-argument fail, after which error code 111 opens BindPhoneTipsDialogFragment.
 */
package com.veldatia.food.new_app.account.helper

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.veldatia.food.base.mvp.BaseMVPHelper
import com.veldatia.food.new_app.account.dialog.BindPhoneTipsDialogFragment
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.verifyCellphone
import org.json.JSONObject

/**
 *绑定手机帮助类对象
 */
class LoginBindPhoneHelper(activity: AppCompatActivity, val listener: ILoginBindPhone) : BaseMVPHelper<ILoginBindPhone>(activity, listener) {

    /**
     * Kept as a property so the failure callback can reach its supportFragmentManager when it
     * shows the dialog.
     */
    val activity: AppCompatActivity = activity

    fun checkPhone(accountEdit: EditText, tvAreaCode: TextView): Boolean {
        val cellPhone = accountEdit.text.toString().trim()
        // The length rule applies only when the area code text is exactly +86; then the trimmed
        // number must have 11 characters, so 10 characters fail. For any other area code, only
        // emptiness is checked.
        if (tvAreaCode.text.toString() == "+86" && cellPhone.length != 11) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        } else if (TextUtils.isEmpty(cellPhone)) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        } else {
            return true
        }
    }


    fun bindPhone(tvAreaCode: TextView,
                  accountEdit: EditText,
                  passWordEdit: EditText) {
        val cellPhone = accountEdit.text.toString().trim()
        if (checkPhone(accountEdit, tvAreaCode)) {
            val code = passWordEdit.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                BHToastUtil.show("请输入正确的验证码~~")
            } else {
                showLoading()
                // The area code and the number are joined with no separator. For example, +86 and
                // an 11-digit number give a 14-character string.
                val phone = String.format("%s%s", tvAreaCode.text.toString(), cellPhone)
                val context = mContext ?: return
                verifyCellphone(phone, code, 0, 1, context, object : JsonCallback(context) {
                    /**
                     * @param jsonObject API返回数据
                     */
                    override fun ok(jsonObject: JSONObject) {
                        // super.ok runs first, so JsonCallback's default success handling comes
                        // before the listener is notified.
                        super.ok(jsonObject)
                        listener.bindSuccess(jsonObject)
                    }

                    // Suppresses the default single-argument failure handling
                    override fun fail(message: String?) {
                    }

                    // The base failure handling runs first. Code 111 then also shows the tips
                    // dialog under a fixed tag.
                    override fun fail(message: String?, hasError: Boolean, errorCode: Int) {
                        super.fail(message, hasError, errorCode)
                        if (errorCode == 111) {
                            BindPhoneTipsDialogFragment().show(activity.supportFragmentManager, "BindPhoneTipsDialogFragment")
                        }
                    }

                })
            }
        }
    }


}
