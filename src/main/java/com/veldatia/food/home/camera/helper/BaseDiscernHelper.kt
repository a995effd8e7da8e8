/*
 * Abstract contract for helpers that animate a view, recognise uploaded pictures for a given meal
 * type and are torn down through setDestory.
 */
package com.veldatia.food.home.camera.helper

import android.app.Activity
import android.view.View
import com.veldatia.food.helper.BaseHelper
import com.veldatia.food.widgets.swipeback.BaseCompatActivity
import com.veldatia.uploader.QiniuModel

abstract class BaseDiscernHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * The activity passed in must be a BaseCompatActivity, or construction throws
     * ClassCastException.
     */
    protected var context: BaseCompatActivity = activity as BaseCompatActivity

    abstract fun animateStart(view: View)
    abstract fun animateStop(view: View)

    abstract fun discernPicture(infos: List<QiniuModel>, mealType: String)

    abstract override fun setDestory()
}
