/*
 * Kotlin extension helpers for views: async QR image rendering into an ImageView, view screenshots
 * saved to a file, a one-shot layout-size callback and a throttled click listener. The RxJava
 * helpers do bitmap work on the io scheduler and deliver results on the main thread. The click
 * helpers install a View.OnClickListener only when the returned Observable is subscribed.
 */
package com.veldatia.food.widgets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.food.util.BaseViewUtil
import com.veldatia.food.util.CodeUtils
import com.veldatia.food.util.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds a square width×width QR bitmap with the logo resource on an io thread, then sets it on
 * the main thread. The source emits once and never completes, so the caller should dispose the
 * returned Disposable if the view goes away first.
 */
fun ImageView.createQRCodeByString(
        qrStr:String,
        width:Int,
        @DrawableRes logoRes:Int): Disposable{
    val disposable = Observable.create<Bitmap> { emitter ->
        val logo = BitmapFactory.decodeResource(context.resources, logoRes)
        val bitmap = CodeUtils.createImage(qrStr,width,width,logo)
        emitter.onNext(bitmap)
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(  {
                if (it != null)
                    this.setImageBitmap(it)
            })
    return disposable
}

fun dp2px(value: Float): Int {
    return BaseViewUtil.dip2px(value)
}

fun View.gone(){
    this.visibility = View.GONE
}

/**
 * Calls block once with the view's size after the next global layout, then unregisters so later
 * layouts don't call it again.
 */
fun View.getViewWH(block: (View, Int, Int) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 当布局加载完成后执行这里的代码
                viewTreeObserver.removeOnGlobalLayoutListener(this) // 注销监听
                block(this@getViewWH, width, height)
            }
        }
    )
}

/**
 * Captures the view on the main thread, saves it with FileUtils on an io thread and emits the File
 * on the main thread. If the view has zero width or height, nothing is emitted and the stream
 * never completes.
 */
fun View.screenShotViewSaveToFile(): Observable<File> {
    return Observable.create<Bitmap> {
        getShareBitmap()?.run { it.onNext(this) }
    }.subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .map { FileUtils.saveCameraImage(it) }
        .observeOn(AndroidSchedulers.mainThread())
}

private fun View.getShareBitmap():Bitmap?{
    val w = this.width
    val h = this.height
    if (w == 0 || h == 0) {
        return null
    } else {
        val paint = Paint()
        // RGB_565 has no alpha, so transparent areas of the view come out black.
        val bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val bgCanvas = Canvas(bgBitmap)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // The view is drawn into a temporary bitmap, which is copied onto bgBitmap and then
        // recycled, leaving bgBitmap as the only result.
        this.draw(canvas)
        bgCanvas.drawBitmap(bitmap,0f,0f,paint)
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return bgBitmap
    }
}


fun View.setOnAvoidMultipleClickListener(listener:(View) -> Unit){

    // The subscription is not kept, so it lasts as long as the view keeps this click listener;
    // calling this again replaces the listener.
    this.getAvoidMultipleClickObservable().subscribe(Consumer {
        listener(it)
    })
}

/**
 * Only null is skipped; an empty string still replaces the text.
 */
fun TextView.setNoEmptyText(text:String?){
    text?.let {
        this.text = text
    }
}

fun View.getAvoidMultipleClickObservable(): Observable<View>{

    // Subscribing installs the click listener. throttleFirst passes the first click and drops
    // others for 500 ms, so taps at 0, 200 and 600 ms deliver the ones at 0 and 600.
    return Observable.create<View>{emit ->
        this.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                emit.onNext(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }.throttleFirst(500, TimeUnit.MILLISECONDS)

    }
