/*
 * Draws a horizontal progress bar as two round-capped lines as thick as the view. The first line
 * is a full-width background track, and over it is a foreground segment whose length follows a
 * stored fraction. Colors are read from the view's styled attributes at construction and copied
 * into two paints. setPercentage stores a fraction, capped at 1, and triggers a redraw.
 */
package com.veldatia.food.module

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.veldatia.food.R

/**
 * 营养摄入进食度
 */
class NutritionRatioView : View {
    private var percentage: Float = 0f
    /**
     * Horizontal inset in pixels kept at both ends of the track and of the foreground segment.
     */
    private val extra = 8
    val paint = Paint()
    /**
     * 进度条的前景light的颜色值
     */
    private var mFrontColor = Color.parseColor("#FE8D49")
    /**
     * 进度条的背景的颜色值
     */
    private var mBackColor = Color.parseColor("#33fe8d49")

    private val mFrontPaint = Paint()
    private val mBackPaint = Paint()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // 获取自定义属性
        val array = context?.obtainStyledAttributes(attrs, R.styleable.NutritionRatioView)
        // Indexes 0 and 1 are the first two entries of the NutritionRatioView styleable; an
        // attribute left unset keeps the default color above.
        if (array != null) {
            // 1. 前景light颜色值
            mFrontColor = array.getColor(0, mFrontColor)

            // 2. 背景颜色值
            mBackColor = array.getColor(1, mBackColor)

            array.recycle()
        }
        initView()
    }

    /**
     * 初始化paint
     */
    private fun initView() {
        mFrontPaint.strokeCap = Paint.Cap.ROUND
        mFrontPaint.isAntiAlias = true
        mFrontPaint.color = mFrontColor

        mBackPaint.strokeCap = Paint.Cap.ROUND
        mBackPaint.isAntiAlias = true
        mBackPaint.color = mBackColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The stroke width is set to the height on every draw so the line fills the view
        // vertically and follows size changes.
        mFrontPaint.strokeWidth = height.toFloat()
        mBackPaint.strokeWidth = height.toFloat()
        //画背景
        canvas.drawLine(extra.toFloat(), getHeight() / 2f, width.toFloat() - extra, getHeight() / 2f, mBackPaint)

        //画前景进度
        if (0f != percentage) {
            // The segment ends at the usable width times the fraction plus the inset: width 216
            // and fraction 0.5 give (216 - 16) * 0.5 + 8 = 108.
            canvas.drawLine(
                    extra.toFloat(),
                    getHeight() / 2f,
                    (width.toFloat() - extra * 2) * percentage + extra,
                    getHeight() / 2f, mFrontPaint
            )
        }
    }

    /**
     * 设置蛋白质:脂肪:碳水百分比
     */
    fun setPercentage(current: Float, max: Int) {
        // A max of 0 shows a full bar. Otherwise current 30 of max 60 gives 0.5, and 90 of 60 is
        // capped at 1.
        percentage = if (max == 0) {
            1f
        } else {
            if (current / max > 1) 1f else current / max
        }
        invalidate()
    }

    /**
     * 设置进度条的前景颜色
     */
    fun setFrontColor(color: Int) {
        // Only the paint changes; mFrontColor keeps the value from construction.
        mFrontPaint.color = color
        invalidate()
    }
}
