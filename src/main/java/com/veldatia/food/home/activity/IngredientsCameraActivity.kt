/*
 * Configures the shared camera screen for ingredient-list photos by supplying the layout, texts,
 * analytics hooks and module names that BaseCameraActivity asks for. A photo taken with the camera
 * and one picked from the album both end in goToResult, which wraps the image in a DiscernBean
 * tagged TYPE_INGREDIENT and opens CameraConfirmActivity. Album picks go through
 * MultiImageSelector in single mode under request code 1. They come back through onActivityResult,
 * which first resolves the file to a content Uri.
 */
package com.veldatia.food.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast
import com.veldatia.food.R
import com.veldatia.food.home.camera.BaseCameraActivity
import com.veldatia.food.home.camera.CameraView
import com.veldatia.food.home.dialog.CameraTipDialog
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.UploadFoodHistoryActivity
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.util.sensor.SensorsCameraBurden
import java.io.File
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_camera_burden.*
import me.nereo.multi_image_selector.MultiImageSelector

/**
 * Description：相机相册共用的相机
 */
class IngredientsCameraActivity : BaseCameraActivity() {
    override fun getPageFromAlert(): String {
        return "ingredients_analyze_alert"
    }

    override fun getCameraObj(): CameraView {
        // camera is the view with that id in activity_camera_burden, reached through Kotlin
        // synthetic view access.
        return camera
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, IngredientsCameraActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_burden
    }

    override fun goToResult(imageUri: Uri, picturePath: String) {
        // No meal type is given here; CameraConfirmActivity adds it from the tab choice before
        // recognition.
        val bean = DiscernBean(imageUri, picturePath, CameraConfirmActivity.TYPE_INGREDIENT)
        CameraConfirmActivity.start(this, bean)
    }

    override fun saveTakePhoto() {
        SensorsCameraBurden.saveTakePhoto()
    }

    override fun savePhotoAlbum() {
        SensorsCameraBurden.savePhotoAlbum()
    }

    override fun initView() {
        tv_content.text = "拍照解读配料表"
        tv_tip.text = "为了让解读更准确，请确保\n配料照片完整、清晰、平整"
        // The food tip view is hidden, leaving only the ingredient wording.
        tv_food_tip.visibility = View.GONE

    }

    override fun initClickEvent() {
        iv_photo.setOnAvoidMultipleClickListener {
            clickPhoto()
        }
        iv_camera.setOnAvoidMultipleClickListener {
            clickCamera()
        }
        iv_history.setOnAvoidMultipleClickListener {
            UploadFoodHistoryActivity.start(this)
        }
        fl_back_top.setOnAvoidMultipleClickListener { finish() }

        rl_open_vip_tip.setOnAvoidMultipleClickListener {
            clickBottomVip("ingredients_analyze_bottom")
        }

    }

    /**
     * 点击相册图标
     */
    fun clickPhoto() {
        showTakePhotoDialog()
    }

    private fun showTakePhotoDialog() {
        // The hint toast shows on every tap, even when permissions are still missing and the album
        // does not open.
        val toast: Toast = Toast.makeText(activity, getToastText(), Toast.LENGTH_SHORT)

        toast.show()

        // The && stops early, so the camera permission is asked for only after the storage call
        // returns true; the album opens only when both return true.
        if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(this)) {
            // Request code 1 must match the branch in onActivityResult.
            MultiImageSelector.create().single().start(activity, 1)
        }
    }

    override fun showDialogTip() {
        //仅首次显示提示弹窗
        if (PhotoDiscernRepository.getFirstShowDialog()) {
            CameraTipDialog(this).show()
            PhotoDiscernRepository.setFirstDialog(false)
        }
    }

    override fun getToastText(): String {
        return "请选择完整、平整、清晰的配料文字图片"
    }

    override fun getModuleType(): String {
        return "camera_burden"
    }

    override fun getOpenVipTitle(): String {
        return "看不懂包装食品配料表？\n没关系，薄荷来帮你！\n清晰解读配料表，让你吃得更安心！"
    }

    /**
     * 需要监听相册的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        data?.apply {
            // A null data intent skips all handling, and results other than RESULT_OK are ignored
            // too.
            when (requestCode) {
                //相册单张选择
                1 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // select_result holds the chosen paths. Only the first is used, matching
                        // single mode, and an empty or missing list does nothing.
                        val select = getStringArrayListExtra("select_result")
                        if (select?.isNotEmpty() == true) {
                            val photoPath = select[0]
                            val picFile = File(photoPath)
                            savePhotoAlbum()

                            // getUriForFile turns the path into a content Uri under the given
                            // authority, and throws IllegalArgumentException if the file lies
                            // outside the provider's configured paths.
                            val photoUri = FileProvider.getUriForFile(activity,
                                    "com.veldatia.food.fileprovider", picFile);

                            goToResult(photoUri, photoPath)
                        }
                    }

                }
            }
        }
    }


}
