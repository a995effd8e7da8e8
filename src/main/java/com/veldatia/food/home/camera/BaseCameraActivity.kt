/*
 * Serves as the base for screens that take a food photo with a CameraView and pass the saved file
 * to a subclass. onCreate sets the layout, wires the camera from getCameraObj, then runs the
 * subclass view, click and first-dialog hooks. A tap reaches clickCamera, which takes a snapshot;
 * the inner Listener writes it to a PNG named by the capture time and calls goToResult with a
 * FileProvider Uri and the path. The VIP flag starts from the cached account value and is
 * refreshed from the network on each resume until it becomes true.
 */
package com.veldatia.food.home.camera

import android.content.pm.PackageManager
import android.os.Bundle
import android.net.Uri
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.veldatia.food.SmartAnalysisPayActivity
import com.veldatia.food.home.camera.controls.Audio
import com.veldatia.food.home.dialog.OpenVipDialogFragment
import com.veldatia.food.model.SmartNutritionAnalysis
import com.veldatia.food.url.DietitianUrlUtils
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.FileUtils
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.ColumbusApi
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import org.json.JSONObject
import java.io.File

abstract class BaseCameraActivity : BaseToolBarActivity() {
    /**
     * Once this is true, onResume stops querying the server for the rest of the activity's life.
     */
    private var isVip = false
    private lateinit var camera: CameraView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        isVip = AccountUtils.getIsVip()
        // getCameraObj is called here, after setContentView, so an implementation can return a
        // view from the layout.
        initCamera()
        initView()
        initClickEvent()
        initDialog()
    }

    abstract fun getLayoutId(): Int

    override fun isShowToolBar() = false

    abstract fun initView()

    abstract fun initClickEvent()

    abstract fun getToastText(): String

    abstract fun getModuleType(): String

    abstract fun goToResult(imageUri: Uri, picturePath: String)

    abstract fun getCameraObj(): CameraView

    override fun onResume() {
        super.onResume()
        // A false answer from the server leaves the flag false, so the next resume asks again.
        if (!isVip) {
            getVipFromNet()
        }
    }

    private fun getVipFromNet() {
        ColumbusApi.getAnalysisStatus(this, object : JsonCallback(this) {
            override fun ok(jsonObject: JSONObject) {
                jsonObject.toString().let { jsonStr ->
                    SmartNutritionAnalysis.parse(jsonStr, SmartNutritionAnalysis::class.java)?.let {
                        // A null parse result or a missing data or isPay leaves both isVip and the
                        // stored account value unchanged; only a present isPay overwrites them.
                        it.data?.isPay?.let { isVipResult ->
                            isVip = isVipResult
                            AccountUtils.setVip(isVip)
                        }
                    }
                }
            }
        })
    }

    private fun initCamera() {
        camera = getCameraObj()
        CameraLogger.setLogLevel(0)
        camera.setLifecycleOwner(this)
        camera.addCameraListener(Listener())
        // Audio is switched off because this class only takes still snapshots.
        camera.audio = Audio.OFF
    }

    private fun initDialog() {
        showDialogTip()
    }

    abstract fun showDialogTip()

    fun showOpenVipDialogTip() {
        val title = getOpenVipTitle()
        OpenVipDialogFragment.Builder().setTitle(title)
                .setListener(object : OpenVipDialogFragment.ICommonDialogListener {
                    override fun confirm() {
                        clickVipDialog()
                    }
                }).build(supportFragmentManager).apply {
                    show()
                }
    }

    private fun clickVipDialog() {
        SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl())
    }

    abstract fun getOpenVipTitle(): String?

    fun clickBottomVip(pageFrom: String?) {
        SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl())
    }

    protected fun clickCamera() {
        capturePictureSnapshot()
    }

    abstract fun getPageFromAlert(): String?

    private fun message(content: String, important: Boolean) {
        Toast.makeText(this, content, if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    private var mCaptureTime: Long = 0

    private fun capturePictureSnapshot() {
        // Taps are ignored while a picture is still being taken, so overlapping taps do not start
        // a second capture.
        if (camera.isTakingPicture) return
        // Without the permission the capture is dropped; the camera is opened later in
        // onRequestPermissionsResult once every requested permission is granted.
        if (!PermissionUtils.requestPhotoPickerPermission(this)) {
            return
        }
        mCaptureTime = System.currentTimeMillis()
        // The subclass hook runs synchronously before the snapshot is requested, so it always
        // comes before onPictureTaken.
        saveTakePhoto()
        camera.takePictureSnapshot()
    }

    abstract fun savePhotoAlbum()

    abstract fun saveTakePhoto()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // all returns true for an empty grantResults array, so an empty result also opens a closed
        // camera.
        if (grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }) {
            if (!camera.isOpened)
                camera.open()
        }
    }

    fun getIsVip(): Boolean {
        return isVip
    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Reason 1 gets a fixed hint text; any other reason is shown with its number, e.g.
            // "Got CameraException #3", always as a long toast.
            when (exception.reason) {
                1 -> message("请检查相机权限是否开启，或是相机是否被其他应用占用", true)
                else -> message("Got CameraException #" + exception.reason, true)
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            val captureTime = System.currentTimeMillis()
            if (mCaptureTime == 0L) mCaptureTime = captureTime - 300
            val dir = FileUtils.getImagesDir()
            // picturePath and the file below share the same directory and the same millisecond
            // stamp, e.g. <dir>/1234.png, so the path passed to goToResult names the written file.
            val picturePath: String = dir.absolutePath + "/" + captureTime + ".png"
            result.toFile(
                    File(FileUtils.getImagesDir(), captureTime.toString() + ".png"),
                    object : FileCallback {
                        override fun onFileReady(file: File?) {
                            file?.apply {
                                // A null file means goToResult is never called; the authority must
                                // match the FileProvider authority the app registers, or
                                // getUriForFile fails.
                                val photoUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, this)
                                goToResult(photoUri, picturePath)
                            }
                        }
                    }
            )
            // The reset happens as soon as the write has been started, not when onFileReady fires.
            mCaptureTime = 0
        }
    }

    companion object {
        const val FILE_PROVIDER_AUTHORITY = "com.veldatia.food.fileprovider"
    }
}
