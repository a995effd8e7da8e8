/*
 * Shows the account settings screen (nickname, password, phone and three social-account bindings)
 * and keeps its labels in step with the server and with other screens. In onCreate the activity
 * registers with EventBus, wires the row clicks, fills the password and phone labels from
 * AccountUtils, and then fetches the user's connections. That response fills the three connection
 * fields and their labels. The fields then decide what a social row click does: a null field
 * starts third-party auth, a bind request and a refetch; a non-null field opens a confirm dialog
 * and then a delete request that resets the label and clears the field. EventBus events from
 * elsewhere refresh the password and phone labels.
 */
package com.veldatia.food.new_app.account

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.new_app.AppRouter
import com.veldatia.food.new_app.account.dialog.BindThirdPartFailDialogFragment
import com.veldatia.food.new_app.account.helper.BindThirdAuthCallback
import com.veldatia.food.new_app.account.helper.deleteBindHelper
import com.veldatia.food.new_app.account.model.BindPhoneSuccessEvent
import com.veldatia.food.new_app.account.model.ChangePasswordEvent
import com.veldatia.food.new_app.account.model.UserConnection
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.DateFormatUtils
import com.veldatia.food.util.MobUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.api.getUserConnectionsRequest
import com.veldatia.food.volley.api.snsBindRequest
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_account_setting.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AccountSettingActivity : BaseToolBarActivity() {

    /**
     * Holds the list from the last fetch whose parse returned non-null; a failed or null parse
     * leaves the previous list.
     */
    private var connections: ArrayList<UserConnection>? = null
    /**
     * A non-null value means that platform is bound. initSocialAccount assigns it, and a
     * successful unbind sets it back to null. Each row's click handler reads it to choose between
     * binding and unbinding.
     */
    var sinaConn: UserConnection? = null
    var weixinConn: UserConnection? = null
    var qqConn: UserConnection? = null
    /**
     * Created once in onCreate and reused for every bind-failure display.
     */
    private var bindThirdPartFailDialogFragment: BindThirdPartFailDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_account_setting)
        // Paired with unregister in onDestroy; the registration lets the two onEventMainThread
        // handlers receive events.
        EventBus.getDefault().register(this)
        setToolbarTitle("账号设置")
        bindThirdPartFailDialogFragment = BindThirdPartFailDialogFragment()
        initEvent()
        initViews()
        // Runs after initViews, so the synthetic label views are already set before the response
        // can update them.
        getUserConnections()
    }


    private fun initViews() {
        setPasswordTitle()
        setBindPhoneTips()
    }


    private fun initEvent() {

        ll_change_nick_name.setOnAvoidMultipleClickListener {
            AppRouter.toChangeNickNameActivity(this, AccountUtils.getUserName())
        }
        ll_change_password.setOnAvoidMultipleClickListener {
            // Passes whether user_type is "0", the same test setPasswordTitle uses to choose
            // between the change-password and set-password labels.
            AppRouter.toChangePasswordActivity(this, AccountUtils.getUser().user_type == "0")
        }
        ll_bind_or_change_phone.setOnAvoidMultipleClickListener {
            // cellphone_state picks the change-phone screen when true and the bind-phone screen
            // otherwise, matching the tip set by setBindPhoneTips.
            if (AccountUtils.getUser().cellphone_state)
                AppRouter.toChangePhoneActivity(this)
            else
                AppRouter.toBindPhoneActivity(this)
        }
        ll_wechat.setOnAvoidMultipleClickListener {
            // A null field means not bound, so this starts authorization. Otherwise the let reads
            // the mutable field once and passes that value to the confirm dialog.
            if (weixinConn == null) {
                bindThirdAuth(Wechat.NAME)
            } else {
                weixinConn?.let {
                    deleteBindDialog("要解除微信账号的绑定吗？", "weixin",
                            it)
                }
            }
        }

        ll_weibo.setOnAvoidMultipleClickListener {
            if (sinaConn == null) {
                bindThirdAuth(SinaWeibo.NAME)
            } else {
                sinaConn?.let {
                    deleteBindDialog("要解除微博账号的绑定吗？",
                            "sina_weibo", it)
                }
            }
        }

        ll_qq.setOnAvoidMultipleClickListener {
            if (qqConn == null) {
                bindThirdAuth(QZone.NAME)
            } else {
                qqConn?.let { deleteBindDialog("要解除QQ账号的绑定吗？", "qq_zone", it) }

            }
        }
        ll_account_delete.setOnAvoidMultipleClickListener { BrowserActivity.start(this, "https://app.example/store/pages/food_account_delete") }
    }

    /**
     * show is called only if setThirdPartName returns a non-null value.
     */
    fun showBindFailureDialog(name: String) {
        bindThirdPartFailDialogFragment?.let {
            it.setThirdPartName(name)?.show(supportFragmentManager, "BindThirdPartFailDialogFragment")
        }
    }

    private fun setPasswordTitle() {
        // A user_type of "0" gives "修改密码"; any other value, including an unexpected one, gives
        // "设置密码".
        if (AccountUtils.getUser().user_type == "0") {
            tv_password.text = "修改密码"
        } else {
            tv_password.text = "设置密码"
        }
    }

    private fun setBindPhoneTips() {
        if (AccountUtils.getUser().cellphone_state) {
            tv_bind_phone_tips.text = "已验证"
        } else {
            tv_bind_phone_tips.text = "未验证"
        }
    }


    /**
     * The loading indicator shown here is dismissed in finish, which the JsonCallback base calls
     * on every outcome. A null body or a null parse result leaves the connections and labels
     * unchanged.
     */
    fun getUserConnections() {
        showLoading()
        getUserConnectionsRequest(this, object : JsonCallback(this@AccountSettingActivity) {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                jsonObject?.let {
                    val conns = UserConnection.parseUserConnections(it)
                    if (conns != null) {
                        connections = conns
                        this@AccountSettingActivity.initSocialAccount()
                    }
                }
            }

            override fun finish() {
                super.finish()
                dismissLoading()
            }
        })
    }


    /**
     * MobUtils authorizes against the platform named by platNam and hands back the account data.
     * The code maps platNam to a server provider key and a display title, posts a bind request,
     * and on success refetches all connections instead of editing local state.
     */
    private fun bindThirdAuth(platNam: String) {
        MobUtils.bindThirdAuth(this, platNam, object : BindThirdAuthCallback {
            override fun bindThirdAuth(identity: String?, access_token: String?, avatar_url: String?, nickname: String?, expires_at: String?) {
                val params = JsonParams()
                var platTitle = "微信"
                try {
                    var provider = "weixin"
                    // For example, SinaWeibo.NAME gives provider "sina_weibo" and title "新浪微博". A
                    // name that matches no branch keeps the "weixin"/"微信" defaults.
                    when (platNam) {
                        Wechat.NAME -> {
                            provider = "weixin"
                            platTitle = "微信"
                        }
                        SinaWeibo.NAME -> {
                            provider = "sina_weibo"
                            platTitle = "新浪微博"
                        }
                        QZone.NAME -> {
                            provider = "qq_zone"
                            platTitle = "QQ"
                        }
                    }
                    val userConnection = JsonParams()
                    userConnection.put("identity", identity)
                    userConnection.put("access_token", access_token)
                    userConnection.put("avatar_url", avatar_url)
                    userConnection.put("nickname", nickname)
                    userConnection.put("provider", provider)
                    // expires_at is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and sent as the
                    // Date's millisecond value in a string. If parsing or anything else in the try
                    // throws, the later puts for user_connection, token and user_key are skipped.
                    val date = DateFormatUtils.string2date(expires_at, "yyyy-MM-dd HH:mm:ss")
                    userConnection.put("expires_at", date.time.toString())
                    params.put("user_connection", userConnection)
                    params.put("token", AccountUtils.getToken())
                    params.put("user_key", AccountUtils.getUserKey())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // Added outside the try, after the block above has filled the other params.
                params.put("device_token", AppUtils.getIMEI())
                showLoading()
                snsBindRequest(this@AccountSettingActivity, params, object : JsonCallback(this@AccountSettingActivity) {
                    override fun ok(jsonObject: JSONObject?) {
                        super.ok(jsonObject)
                        // The refetch runs initSocialAccount, which sets the newly bound field and
                        // its nickname label from the server's list.
                        this@AccountSettingActivity.getUserConnections()
                    }

                    override fun finish() {
                        super.finish()
                        dismissLoading()
                    }

                    override fun fail(message: String?, showAlertDialog: Boolean, errorCode: Int) {
                        super.fail(message, showAlertDialog, errorCode)
                        // Only error code 180 opens the failure dialog, titled with platTitle.
                        // Other failures get only the base class's handling.
                        if (errorCode == 180) {
                            this@AccountSettingActivity.showBindFailureDialog(platTitle)
                        }
                    }
                })
            }
        })
    }


    /**
     * The positive button runs deleteBind with the given provider and connection. The negative
     * button only closes the dialog.
     */
    private fun deleteBindDialog(message: String, provider: String, conn: UserConnection) {
        AlertDialog.Builder(this).setTitle("解除绑定账号")
                .setMessage(message).setPositiveButton("解除绑定") { dialog, which -> this@AccountSettingActivity.deleteBind(provider, conn) }.setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * The delete request uses conn.id. Its OkHttp callbacks arrive off the main thread, which is
     * why onResponse posts its UI work through runOnUiThread.
     */
    private fun deleteBind(provider: String, conn: UserConnection) {
        showLoading()
        deleteBindHelper(conn.id, object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                this@AccountSettingActivity.dismissLoading()
            }

            override fun onResponse(call: Call?, response: Response?) {
                val success = response?.isSuccessful == true
                response?.close()
                this@AccountSettingActivity.runOnUiThread {
                    dismissLoading()
                    if (!success) {
                        BHToastUtil.show("解绑失败")
                        return@runOnUiThread
                    }
                    BHToastUtil.show("解绑成功")
                    // The provider key picks which label resets and which field clears. A cleared
                    // field makes the next click on that row start binding again.
                    when (provider) {
                        "weixin" -> {
                            unbindWeixin()
                            weixinConn = null
                        }
                        "sina_weibo" -> {
                            unbindWeibo()
                            sinaConn = null
                        }
                        "qq_zone" -> {
                            unbindQQ()
                            qqConn = null
                        }
                    }
                }
            }

        })
    }


    /**
     * Provider strings must match the keys used in bindThirdAuth and deleteBind; entries with any
     * other provider are skipped. This method only assigns the fields and never clears them.
     */
    private fun initSocialAccount() {
        if (connections != null) {
            for (conn in connections!!) {
                if ("sina_weibo" == conn.provider) {
                    sinaConn = conn
                    // The label changes only if the nickname is non-empty, but the field is set
                    // either way.
                    bindWeibo(conn.nickname)
                } else if ("weixin" == conn.provider) {
                    weixinConn = conn
                    bindWeixin(conn.nickname)
                } else if ("qq_zone" == conn.provider) {
                    qqConn = conn
                    bindQQ(conn.nickname)
                }
            }

        }
    }

    /**
     * Resets the Weibo label to the unbound text and grey colour; the WeChat and QQ versions below
     * do the same for their labels.
     */
    fun unbindWeibo() {
        tv_weibo_bind_tips.text = "未绑定"
        tv_weibo_bind_tips.setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))
    }

    fun unbindWeixin() {
        tv_wx_bind_tips.text = "未绑定"
        tv_wx_bind_tips.setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))
    }

    fun unbindQQ() {
        tv_qq_bind_tips.text = "未绑定"
        tv_qq_bind_tips.setTextColor(resources.getColor(R.color.common_color_ffa2a6b8))
    }


    private fun bindWeibo(nickname: String?) {
        // A null or empty nickname leaves the label as it was, so a bound account without a
        // nickname can still show the unbound text.
        if (!TextUtils.isEmpty(nickname)) {
            tv_weibo_bind_tips.text = nickname
            tv_weibo_bind_tips.setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }


    private fun bindWeixin(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            tv_wx_bind_tips.text = nickname
            tv_wx_bind_tips.setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }

    private fun bindQQ(nickname: String?) {
        if (!TextUtils.isEmpty(nickname)) {
            tv_qq_bind_tips.text = nickname
            tv_qq_bind_tips.setTextColor(resources.getColor(R.color.food_detail_red))
        }
    }

    /**
     * Unregisters so the bus no longer delivers events to this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming; it re-reads user_type
     * so the label can switch between set and change.
     */
    fun onEventMainThread(event: ChangePasswordEvent) {
        setPasswordTitle()
    }

    /**
     * Re-reads cellphone_state after a phone binding so the tip switches to verified.
     */
    fun onEventMainThread(event: BindPhoneSuccessEvent) {
        setBindPhoneTips()
    }

}
