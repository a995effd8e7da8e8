/*
 * Shows one local image, given by its path, centred in fl_container. Only the image bounds are
 * decoded, inside an Observable, to choose the view. Images 4096 px tall or more go into a
 * non-zooming SubsamplingScaleImageView loaded from a content Uri. Shorter images go into a
 * rounded ImageView loaded through ImageLoaderProxy. Both views get the same centred layout, 70.4%
 * of the screen wide.
 */
package com.veldatia.food.ui.share

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.fragment.BaseFragment
import com.veldatia.food.util.IOtoUITransformer
import com.veldatia.food.util.ViewUtils
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.util.rxlifecycle.addToOwner
import com.veldatia.food.widgets.dp2px
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.makeramen.roundedimageview.RoundedImageView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.io.File

import me.nereo.multi_image_selector.utils.FileProviderUtils

class ShareImageFragment : BaseFragment() {

    // Image height in pixels from which the subsampling view is used
    private val maxSize = 4096

    /**
     * Comes from arguments or from setPhoto; a null, empty or nonexistent path leaves the
     * container empty.
     */
    private var imagePath: String? = null

    companion object {
        @JvmStatic
        fun newInstance(imagePath: String?) = ShareImageFragment().apply {
            // The path is kept in the arguments Bundle, so it is restored when the fragment is
            // recreated.
            arguments = Bundle().apply {
                putString("imagePath", imagePath)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the value written by newInstance, replacing any path set earlier through
        // setPhoto.
        imagePath = arguments.getString("imagePath")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_share_image, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!TextUtils.isEmpty(imagePath)) {
            imagePath?.let {
                val file = File(it)
                if (file.exists()) {
                    loadImageToIV(file)
                }
            }
        }
    }

    private fun loadImageToIV(file: File) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            // inJustDecodeBounds reads only the dimensions, not the pixels. For example, a
            // 1080x5000 image gives outHeight 5000, which is at least 4096, so the long view is
            // used; a file that cannot be decoded gives -1 and gets the normal view.
            val opt = BitmapFactory.Options()
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, opt)
            it.onNext(opt.outHeight >= maxSize)
        }).compose(IOtoUITransformer()).subscribe { isSuperLongPic ->
            if (isSuperLongPic) {
                initLongImageView(file)
            } else {
                initNormalImageView(file)
            }
        }.addToOwner(this)
    }

    /**
     * The height fills the container and the width is 70.4% of the screen; for example, 1080 px
     * gives 760.32, which is truncated to 760.
     */
    private fun setImageLayoutParams(imageView: View) {
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.width = (ViewUtils.getScreenWidth(context) * 0.704).toInt()
        layoutParams.gravity = Gravity.CENTER
        imageView.layoutParams = layoutParams
    }

    private fun initNormalImageView(file: File) {
        val imageView = RoundedImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // dp2px converts the 6 dp radius to pixels for setCornerRadius.
        imageView.setCornerRadius(dp2px(6f).toFloat())
        setImageLayoutParams(imageView)
        // If fl_container is not found, the view is not added but the image load still runs.
        view.findViewById<FrameLayout>(R.id.fl_container)?.addView(imageView)
        ImageLoaderProxy.load(file.absolutePath, imageView)
    }

    private fun initLongImageView(file: File) {
        val imageView = SubsamplingScaleImageView(context)
        // Zoom and quick scale are off, so the long image is only shown at the view's own scale.
        imageView.setZoomEnabled(false)
        imageView.setQuickScaleEnabled(false)
        setImageLayoutParams(imageView)
        view.findViewById<FrameLayout>(R.id.fl_container)?.addView(imageView)
        // The image is read through a content Uri for the file; a failure is printed and leaves
        // the view empty.
        try {
            FileProviderUtils.getUri(FoodApplication.getContext(), file)?.let {
                imageView.setImage(ImageSource.uri(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes only the field, not the arguments, so a later onCreate restores the argument path.
     */
    fun setPhoto(imagePath: String?) {
        this.imagePath = imagePath
    }
}
