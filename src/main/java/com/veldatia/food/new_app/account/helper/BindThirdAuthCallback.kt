/*
 * Declares one callback that receives a third-party account's identity, token, avatar, nickname
 * and expiry, all nullable.
 */
package com.veldatia.food.new_app.account.helper

/**
 * 登陆成功绑定第三方账号回调接口
 */
interface BindThirdAuthCallback {
    fun bindThirdAuth(identity: String?,
                      access_token: String?,
                      avatar_url: String?,
                      nickname: String?,
                      expires_at: String?)
}
