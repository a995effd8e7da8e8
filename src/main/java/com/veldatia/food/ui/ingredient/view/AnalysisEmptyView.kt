/*
 * A FrameLayout that inflates view_analysis_empty into itself and fills an image and two text
 * views from an IAnalysisEmpty, like AnalysisEmptyShareView but with nothing exposed for sharing.
 * Each constructor also sets the top margin of ll_top_tip: 65dp when AppUtils.isAllScreenDevice
 * reports true, otherwise 27dp, converted with ViewUtils.dip2px. The three constructors repeat the
 * same steps, so a change to one must be copied to the others.
 */
package com.veldatia.food.ui.ingredient.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ViewUtils

/**
 * 识别无结果
 */
class AnalysisEmptyView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        // The cast requires ll_top_tip to sit directly in a ConstraintLayout in the layout file;
        // any other parent type throws ClassCastException here.
        val layoutP = topTip.layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) layoutP.topMargin = ViewUtils.dip2px(context, 65f) else layoutP.topMargin = ViewUtils.dip2px(context, 27f)
        // Assigning layoutParams again requests a new layout pass, so the margin set on the object
        // takes effect.
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutP
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        val layoutP = topTip.layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) layoutP.topMargin = ViewUtils.dip2px(context, 65f) else layoutP.topMargin = ViewUtils.dip2px(context, 27f)
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutP
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val topTip = findViewById<LinearLayout>(R.id.ll_top_tip)
        val layoutP = topTip.layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) layoutP.topMargin = ViewUtils.dip2px(context, 65f) else layoutP.topMargin = ViewUtils.dip2px(context, 27f)
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = layoutP
    }

    /**
     * A null listener gives ImageLoader a null URL and sets both texts to null, the same as in
     * AnalysisEmptyShareView.
     */
    fun setAnalysisResult(listener: IAnalysisEmpty?) {
        ImageLoader.loadingImage(findViewById<ImageView>(R.id.civ_analysis_food), listener?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = listener?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = listener?.analysisTip()
    }

}
