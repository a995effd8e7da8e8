/*
 * Runs a share screen that takes an optional image path, tag, page type and share text from the
 * launching Intent and shows the image with share buttons. initData reads the extras, wires the
 * buttons, then gets the share text in one of two ways: a remote share_configs request when the
 * page type is set, or parsing the passed JSON text otherwise. The text and the image file both go
 * to the CommonShareHelper, and every button forwards to that helper's shareListener. The image
 * height is checked through a bounds-only decode; images at least 4096 px tall go to a subsampling
 * view added to the content frame, and shorter ones load into the rounded image view.
 */
package com.veldatia.food.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.base.mvp.BaseMVPActivity
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.FileProviderUtils
import com.veldatia.food.util.IOtoUITransformer
import com.veldatia.food.util.ViewUtils
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.util.rxlifecycle.addToOwner
import com.veldatia.food.volley.client.BooheeClient
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.makeramen.roundedimageview.RoundedImageView

import io.reactivex.Observable

import java.io.File

/** 分享*/
class CommonShareActivity : BaseMVPActivity<CommonShareHelper, ICommonShareListener>(),
        ICommonShareListener {

    /**
     * Stays an empty string unless the Intent carries "image_path", because initData overwrites it
     * only when the extra is present.
     */
    var picPath: String? = ""

    var shareTag: String? = ""

    var sharePages: String? = ""

    var shareText: String? = ""

    /**
     * Height threshold in pixels: images this tall or taller are shown with
     * SubsamplingScaleImageView instead of the normal image loader.
     */
    private val maxSize = 4096

    companion object {

        @JvmStatic
        fun start(context: Context, image_path: String?,
                  share_tag: String?, share_pages: String?,
                  share_text: String?) {
            // Null arguments are skipped, so the extra is absent and the receiving fields keep
            // their empty-string defaults.
            val intent = Intent(context, CommonShareActivity::class.java)
            if (image_path != null) {
                intent.putExtra("image_path", image_path)
            }
            if (share_tag != null) {
                intent.putExtra("share_tag", share_tag)
            }
            if (share_pages != null) {
                intent.putExtra("share_pages", share_pages)
            }
            if (share_text != null) {
                intent.putExtra("share_text", share_text)
            }
            context.startActivity(intent)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_common_share
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("image_path")?.let {
            picPath = it
        }
        intent?.getStringExtra("share_tag")?.let {
            shareTag = it
        }
        intent?.getStringExtra("share_pages")?.let {
            sharePages = it
        }
        intent?.getStringExtra("share_text")?.let {
            shareText = it
        }
        // Listeners are attached before any data work, so the buttons are wired even when initData
        // returns early on a missing image file.
        initListener()
        // sharePages takes priority: when both sharePages and shareText are set, shareText is
        // ignored and the text comes from SharePagesCallback instead.
        if (!sharePages.isNullOrEmpty()) {
            //sharePages不为空，走分享接口，获取分享弹层、分享文案
            BooheeClient.build("bingo").get("/api/v1/share_configs?page_type=$sharePages",
                    SharePagesCallback(activity, this), activity)
        } else if (!shareText.isNullOrEmpty()) {
            //shareText不为空，取值为分享文案
            FastJsonUtils.fromJson(shareText, ShareText::class.java)?.let {
                mHelper?.setShareText(it)
            }
        }
        if (!picPath.isNullOrEmpty()) {
            val imageFile = File(picPath!!)
            // A path pointing to a missing file leaves the helper without an image file, and
            // nothing is displayed.
            if (!imageFile.exists()) {
                return
            }
            //分享图片赋值
            mHelper?.setImageFile(imageFile)
            //加载本地图片
            loadImageToIV(imageFile)
        }
    }

    /**
     * Called by SharePagesCallback before initShareText. It returns without effect when the
     * response failed or carries no share_pop_up.
     */
    internal fun initShareDialog(share: SharePages) {
        if (!share.success || share.data?.share_pop_up == null) {    //接口返回数据为空
            return
        }
        if (share.data?.share_pop_up?.visible!!) {
        }
    }

    /**
     * Only a successful response with a non-null share_text updates the helper; otherwise the
     * helper's text is left unchanged.
     */
    internal fun initShareText(share: SharePages) {
        if (share.success) {
            share.data?.share_text?.let {
                mHelper?.setShareText(it)
            }
        }
    }

    /**
     * Each click goes through the avoid-multiple-click listener. The share actions do nothing if
     * the helper or its shareListener is null.
     */
    private fun initListener() {
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            finish()
        }
        //微信
        findViewById<LinearLayout>(R.id.ll_share_weichar)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weichat()
        }
        //朋友圈
        findViewById<LinearLayout>(R.id.ll_share_moment)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.moment()
        }
        //微博
        findViewById<LinearLayout>(R.id.ll_share_weibo)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weibo()
        }
        //qq
        findViewById<LinearLayout>(R.id.ll_share_qq)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.qq()
        }
        //保存至相册
        findViewById<LinearLayout>(R.id.ll_share_save)?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.save()
        }
    }

    override fun providerHelper(): CommonShareHelper? {
        return CommonShareHelper(this, this)
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * Returns the tag read from the Intent, or an empty string when the extra was absent.
     */
    override fun providerShareTag(): String? {
        return shareTag
    }

    //加载本地图片到IV
    private fun loadImageToIV(imageFile: File) {
        // inJustDecodeBounds reads only the dimensions without allocating pixels. The emitted flag
        // is outHeight >= 4096, so a 5000 px tall screenshot gives true and a 1920 px one gives
        // false.
        val imageDecode =
                Observable.create<Boolean> {
                    val bmpFactoryOptions = BitmapFactory.Options()
                    bmpFactoryOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(imageFile.absolutePath, bmpFactoryOptions)
                    val height = bmpFactoryOptions.outHeight
                    it.onNext(height >= maxSize)
                }.compose(IOtoUITransformer())
        imageDecode.subscribe { isSuperLongPic ->
            if (isSuperLongPic) {
                // Zoom and quick scale are turned off on the long-image view.
                val superViewImage = SubsamplingScaleImageView(activity)
                superViewImage.setZoomEnabled(false)
                superViewImage.setQuickScaleEnabled(false)
                setImageLayoutParams(superViewImage)
                val rl = findViewById<FrameLayout>(R.id.fl_share_content)
                rl.addView(superViewImage)
                val imgUri: Uri?
                try {
                    // The file is passed as a FileProviderUtils Uri. If the Uri is null or an
                    // exception is thrown, the added view stays empty and the error is only
                    // printed.
                    imgUri = FileProviderUtils.getUri(FoodApplication.getContext(), imageFile)
                    if (imgUri != null) {
                        superViewImage.setImage(ImageSource.uri(imgUri))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                setImageLayoutParams(findViewById<RoundedImageView>(R.id.iv_content))
                ImageLoaderProxy.load(imageFile.absolutePath,
                        findViewById<RoundedImageView>(R.id.iv_content))
            }
        }.addToOwner(this)
    }

    //设置点图宽度
    private fun setImageLayoutParams(imageView: View) {
        // Reuses iv_content's own LayoutParams object and assigns it to the given view, so both
        // views share that one instance. The width is 70.4% of the screen width, e.g. a 1080 px
        // screen gives 1080 × 0.704 = 760.32, which truncates to 760.
        val rlLayoutParams =
                findViewById<RoundedImageView>(R.id.iv_content)?.layoutParams as FrameLayout.LayoutParams
        rlLayoutParams.width = (ViewUtils.getScreenWidth(activity) * 0.704).toInt()
        imageView.layoutParams = rlLayoutParams
    }

}
