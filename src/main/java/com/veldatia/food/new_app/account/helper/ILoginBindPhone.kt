/*
 * Adds to IMVPListener one callback that receives the JSON of a successful phone binding.
 */
package com.veldatia.food.new_app.account.helper

import com.veldatia.food.base.mvp.IMVPListener
import org.json.JSONObject

/**
 *绑定手机界面回调接口
 */

interface ILoginBindPhone : IMVPListener {
    fun bindSuccess(`object`: JSONObject)

}
