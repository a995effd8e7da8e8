/*
 * A FrameLayout that inflates view_analysis_empty_share into itself and fills an image and two
 * text views from an IAnalysisEmpty. Every constructor inflates the layout and looks up
 * ll_content, so getShareContent works right after construction. setAnalysisResult can be called
 * again to overwrite all three fields.
 */
package com.veldatia.food.ui.ingredient.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.util.ImageLoader

/**
 * 分享View
 */
class AnalysisEmptyShareView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    /**
     * Assigned in each constructor, so it is set before any method can read it.
     */
    private lateinit var llContent: LinearLayout

    /**
     * With a null listener, ImageLoader gets a null URL and both texts are set to null.
     */
    fun setAnalysisResult(listener: IAnalysisEmpty?) {
        ImageLoader.loadingImage(findViewById<ImageView>(R.id.civ_analysis_food), listener?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = listener?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = listener?.analysisTip()
    }

    /**
     * Returns the inner ll_content container, not this FrameLayout itself.
     */
    fun getShareContent(): LinearLayout {
        return llContent
    }

}
