/*
 * Serves as the base for screens that recognise an already taken photo. It reads a DiscernBean
 * from the intent, uploads the picture with QiniuUploader, and hands the upload result plus the
 * meal type to a BaseDiscernHelper. onCreate runs the subclass hooks before the upload, so the
 * helper exists when results return. onStart and onStop start and stop the subclass animation.
 */
package com.veldatia.food.home.camera

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import com.veldatia.food.FoodApplication
import com.veldatia.food.home.camera.helper.BaseDiscernHelper
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import com.veldatia.uploader.QiniuConfig
import com.veldatia.uploader.QiniuModel
import com.veldatia.uploader.QiniuUploader
import com.veldatia.uploader.UploadHandler

abstract class BaseDiscernActivity : BaseToolBarActivity() {
    /**
     * Set by the subclass in initHelper; while it is null, upload results are dropped.
     */
    protected var mDiscernHelper: BaseDiscernHelper? = null
    protected var picUri: Uri? = null
    /**
     * Only set from the intent bean, so callers must pass a DiscernBean; otherwise it stays unset
     * and reading it in onCreate throws.
     */
    private lateinit var picturePath: String
    protected var mealType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initIntentData()
        initView()
        initClickEvent()
        initHelper()
        // The upload runs last so that the helper is already set before any upload callback.
        uploadPicture(picturePath)
    }

    abstract fun getLayoutId(): Int

    abstract fun initHelper()

    abstract fun initView()

    abstract fun initClickEvent()

    override fun isShowToolBar() = false

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        animateStart()
    }

    override fun onStop() {
        super.onStop()
        animateStop()
    }

    private fun initIntentData() {
        intent.getParcelableExtra<DiscernBean>("parcelable_key_discern_bean")?.let { discernBean ->
            picUri = discernBean.picUri
            picturePath = discernBean.picturePath
            mealType = discernBean.mealType
        }
    }

    abstract fun animateStart()
    abstract fun animateStop()

    private fun uploadPicture(picPath: String) {
        // A single path is uploaded under the bingo prefix, and onFinish hides the loading
        // indicator.
        QiniuUploader.upload(FoodApplication.getContext(), QiniuConfig.Prefix.bingo, object : UploadHandler {
            override fun onSuccess(infos: MutableList<out QiniuModel>) {
                discernPicture(infos)
            }

            override fun onError(msg: String) {

            }

            override fun onFinish() {
                dismissLoading()
            }
        }, arrayListOf(picPath))
    }

    override fun onDestroy() {
        super.onDestroy()
        QiniuUploader.canncelAll()
    }

    private fun discernPicture(infos: MutableList<out QiniuModel>) {
        // With a null mealType the uploaded picture is never sent for recognition.
        mealType?.let {
            mDiscernHelper?.discernPicture(infos, it)
        }
    }

}
