/*
 * Shows the photo being recognised as ingredients and runs a scan animation while
 * BaseDiscernActivity uploads it. The base onCreate reads the intent first, then calls initView,
 * initClickEvent and initHelper in that order. onStart and onStop drive the helper's animation on
 * the ScanRotateView.
 */
package com.veldatia.food.home.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.food.R
import com.veldatia.food.home.camera.BaseDiscernActivity
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.helper.IngredientsDiscernHelper
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.view.ScanRotateView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class IngredientsDiscernActivity : BaseDiscernActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_discern
    }

    override fun initView() {
        // picUri is already filled here, because the base class reads the intent before it calls
        // initView.
        ImageLoaderProxy.load(this, picUri, findViewById<ImageView>(R.id.img_discern_photo))
    }

    override fun initClickEvent() {
        findViewById<FrameLayout>(R.id.fl_back_top).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initHelper() {
        // This must run before the upload result arrives, because the base class only forwards
        // recognition when mDiscernHelper is set.
        mDiscernHelper = IngredientsDiscernHelper(this)
    }

    override fun animateStart() {
        mDiscernHelper?.animateStart(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun animateStop() {
        mDiscernHelper?.animateStop(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is notified only after the base onDestroy has called the uploader's
        // canncelAll.
        mDiscernHelper?.setDestory()
    }

    companion object {
        fun start(context: Context, discernBean: DiscernBean) {
            Intent().let {
                it.setClass(context, IngredientsDiscernActivity::class.java)
                // This key must match the one BaseDiscernActivity.initIntentData reads; the bean
                // carries picUri, picturePath and mealType.
                it.putExtra("parcelable_key_discern_bean", discernBean)
                context.startActivity(it)
            }
        }
    }
}
