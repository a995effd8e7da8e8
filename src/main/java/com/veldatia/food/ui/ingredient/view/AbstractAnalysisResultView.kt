/*
 * Base FrameLayout for result views that fills a given LinearLayout with one inflated item_sugar
 * row per ContentBean. Subclasses call addIngredientsItemView. Each row shows the joined names
 * from getIngredients, a space and the bean's desc, and only the names part is coloured.
 */
package com.veldatia.food.ui.ingredient.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.model.ContentBean

/**
 * 配料表分析结果View
 */
abstract class AbstractAnalysisResultView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 用、分割食材名
     */
    private fun getIngredients(data: List<String>): String {
        var names = ""
        // For ["a"] the result is "a " with a trailing space, so the row reads "a  desc". For
        // ["a","b"] the loop builds "a、b、" and dropLast trims it to "a、b". An empty list gives "".
        if (data.size == 1) {
            names = data[0] + " "
        } else {
            data.forEach {
                names += "$it、"
            }
            names = names.dropLast(1)
        }
        return names
    }

    /**
     * 添加配料表项
     */
    @SuppressLint("InflateParams")
    protected fun addIngredientsItemView(contentLayout: LinearLayout?, content: List<ContentBean>?) {
        if (contentLayout != null) {
            // Old rows are removed first, so a repeated call replaces the list instead of
            // appending to it; null content leaves the layout empty.
            contentLayout.removeAllViews()
            content?.forEach { data ->
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_sugar, null)
                val tvLabel: TextView = inflate.findViewById(R.id.tv_sugar_name)
                val name = getIngredients(data.names)
                val span = SpannableString("$name ${data.desc}")
                // The span ends at name.length, so the space and desc that follow keep the default
                // colour.
                span.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.common_color_6366b0)), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvLabel.text = span
                contentLayout.addView(inflate)
            }
        }
    }

}
