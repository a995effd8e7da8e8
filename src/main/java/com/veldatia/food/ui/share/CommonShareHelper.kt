/*
 * Shares one generated image to a chosen social platform, or saves it to the gallery. Each
 * OnShareListener callback shows a toast if imageFile is not ready yet, stores the platform label
 * in shareType and posts a CommonShareEvent. Every callback except save() then calls share(),
 * which passes the image path and text to ShareUtils. The host is closed through finishActivity()
 * on share completion, on resuming after a QQ share, or on a successful BHShareEvent. onCreate
 * registers this helper with EventBus; onDestroy unregisters it and deletes the image unless it
 * was saved.
 */
package com.veldatia.food.ui.share

import android.app.Activity
import android.content.Context

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.veldatia.food.R
import com.veldatia.food.base.mvp.BaseMVPHelper
import com.veldatia.food.eventbus.EventBusManager
import com.veldatia.food.model.CommonShareEvent
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.util.FileUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.ShareUtils

import de.greenrobot.event.EventBus

import java.io.File
import java.util.HashMap

class CommonShareHelper(val context: Context, val listener: ICommonShareListener) :
        BaseMVPHelper<ICommonShareListener>(context, listener) {

    /**
     * Stays null until a setShareText overload runs; share() fills in a default the first time it
     * is needed.
     */
    private var shareText: ShareText? = null
    /**
     * Null while the share image is still being generated, so share and save can do nothing beyond
     * the toast from checkFile.
     */
    private var imageFile: File? = null
    /**
     * Label of the last chosen target, compared in onResume; it becomes null when mContext is null
     * because the ?.also chain yields null.
     */
    private var shareType: String? = ""
    /**
     * Once true, onDestroy leaves imageFile on disk.
     */
    private var isSave = false

    val shareListener: OnShareListener = object : OnShareListener {
        override fun weichat() {
            checkFile()
            // The event is posted before share(), so a CommonShareEvent goes out even when the
            // image is missing and nothing is shared.
            shareType = mContext?.getString(R.string.source_wechat_friends)?.also { postShareEvent(it) }
            share(Wechat.NAME)
        }

        override fun moment() {
            checkFile()
            shareType = mContext?.getString(R.string.source_wechat_moments)?.also { postShareEvent(it) }
            share(WechatMoments.NAME)
        }

        override fun weibo() {
            checkFile()
            shareType = mContext?.getString(R.string.source_weibo)?.also { postShareEvent(it) }
            share(SinaWeibo.NAME)
        }

        override fun qq() {
            checkFile()
            shareType = mContext?.getString(R.string.source_qq)?.also { postShareEvent(it) }
            share(QQ.NAME)
        }

        override fun save() {
            checkFile()
            shareType = mContext?.getString(R.string.source_save_pic)?.also { postShareEvent(it) }
            // Unlike the share paths, this returns right after the event when there is no image,
            // so isSave stays false.
            if (imageFile == null) {
                return
            }
            isSave = true
            // The toast is shown before the gallery insertion is called.
            LogUtils.showShort("保存成功")
            FileUtils.insertToGalleryAndNotify(mContext, imageFile);
        }
    }

    /**
     * Posts nothing when the host returns a null tag; the tag is read a second time for the event
     * itself.
     */
    fun postShareEvent(sharePlatform: String) {
        if (listener.providerShareTag() != null) {
            EventBus.getDefault().post(
                    CommonShareEvent(listener.providerShareTag(), sharePlatform)
            )
        }
    }

    /**
     * Copies the server text into a ShareText: weibo to weibo, boohee to the boohee field, weixin
     * to the wechat field.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder()
                .setWeiboShareText(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    fun setShareText(text: ShareText) {
        shareText = text
    }

    /**
     * A default text is chosen first, even when the call then returns because mContext is not an
     * Activity or no image exists yet.
     */
    private fun share(platform: String) {
        if (shareText == null) {
            getDefaultShareText()
        }
        if (mContext !is Activity || imageFile == null) {
            return
        }
        ShareUtils.showShare(mContext as Activity, platform, imageFile!!.absolutePath, shareText, object : PlatformActionListener {
            // On success the host is finished, then ShareSuccessEvent is sent both through
            // EventBusManager under its key and through EventBus; onError and onCancel leave the
            // host open.
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                listener.finishActivity()
                EventBusManager.sendEvent(context, "analyze_food_share_success_event", ShareSuccessEvent(listener.providerShareTag(), shareType))
                EventBus.getDefault().post(ShareSuccessEvent(
                        listener.providerShareTag(), shareType
                ))
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }
        })
    }

    /**
     * Once QQ has been chosen, shareType keeps that label, so any later resume finishes the host
     * whether or not the share completed.
     */
    override fun onResume() {
        super.onResume()
        if (shareType == mContext?.getString(R.string.source_qq)) {
            listener.finishActivity()
        }
    }

    private fun checkFile() {
        if (imageFile == null) {
            LogUtils.showShort("请稍等，正在生成分享图片")
        }
    }

    fun setImageFile(file: File?) {
        imageFile = file
    }

    /**
     * The text depends on whether the host tag equals AnalysisResultsActivity's simple class name;
     * neither branch sets the wechat text, so it keeps the Builder default "".
     */
    fun getDefaultShareText() {
        shareText = if (listener.providerShareTag() == AnalysisResultsActivity::class.java.simpleName) {
            ShareText.Builder()
                    .setWeiboShareText("“咔嚓”拍一下，就能直接分析「食品配料表」？！我吃的食物，竟然是这样…  @示例官方号")
                    .setBooheeShareTextText("“咔嚓”拍一下，就能直接分析“食品配料表”？薄荷新功能「配料表解读」上线啦，app更新至最新版本，点击底部「+」立刻体验！")
                    .build();
        } else {
            ShareText.Builder()
                    .setWeiboShareText("#薄荷健康# @示例官方号")
                    .setBooheeShareTextText("@示例小助手")
                    .build()
        }
    }

    /**
     * greenrobot EventBus delivers this on the main thread while the helper is registered; only
     * the SUCCESS code closes the host.
     */
    fun onEventMainThread(event: BHShareEvent) {
        if (event.code == BHShareEvent.SUCCESS) {
            listener.finishActivity()
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering pairs with onCreate; a delete that throws is printed and ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (!isSave && imageFile?.exists() == true) {
            try {
                imageFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }
}
