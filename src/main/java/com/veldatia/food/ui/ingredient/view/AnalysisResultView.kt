/*
 * Builds a custom view that shows an uploaded item's thumbnail and three collapsible ingredient
 * sections: sugar, olive oil (fed from the tfas data) and additives. Construction inflates the
 * layout and fills each section in turn. A non-empty section is rendered expanded first. A
 * one-shot layout listener then records its full height in a shared field, collapses it, and calls
 * listener. listener wires fold and unfold clicks that animate between the recorded height and the
 * title row's height.
 */
package com.veldatia.food.ui.ingredient.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.helper.BHAnimationUtils
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.ui.ingredient.helper.SensorsIngredientsAnalyzeResult
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ListUtil
import com.veldatia.food.widgets.MontserratSemiBoldTextView
import com.veldatia.food.widgets.gone

/**
 * Lint expects custom views to have the standard framework constructors; this one also needs the
 * data argument, so it can only be created from code.
 */
@SuppressLint("ViewConstructor")
class AnalysisResultView(context: Context, private val data: UploadHistoryList.DataBean?) : AbstractAnalysisResultView(context) {

    private lateinit var mContext: Context

    /**
     * Constructor-parameter properties are assigned before init blocks run, so data is already
     * readable when the sections are built.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context

        // The layout is attached to this view, so the returned root is this view and the lookups
        // below search its inflated children.
        val root = LayoutInflater.from(context).inflate(R.layout.view_analysis_result, this, true)
        val view = root.findViewById<ImageView>(R.id.iv_image)
        ImageLoader.loadingImage(view, data?.thumb, R.drawable.icon_default_back)

        // Each section call looks up its own views and data and can register its own layout
        // listener. The three calls do not depend on each other's results.
        sugar(root)

        oliveOil(root)

        additives(root)
    }

    private fun sugar(root: View) {
        val sugarFolding: FrameLayout = root.findViewById(R.id.folding_sugar)
        val sugarConstraintLayout: ConstraintLayout = root.findViewById(R.id.cell_sugar)
        val sugarLayout: LinearLayout = root.findViewById(R.id.ll_sugar_fold)
        val sugarContent: LinearLayout = root.findViewById(R.id.ll_sugar_content)
        val sugarCountAn: MontserratSemiBoldTextView = root.findViewById(R.id.tv_sugar_count_an)
        val tvSugarCount: TextView = root.findViewById(R.id.tv_sugar_count)
        val tvSugarTips: TextView = root.findViewById(R.id.tv_sugar_tips)
        val ivSugarArrow: ImageView = root.findViewById(R.id.iv_sugar_arrow)
        val cellContentView: LinearLayout = root.findViewById(R.id.cell_content_view)

        val contents = data?.sugar?.content
        // The section counts as empty only when this size is 0, whichever link in the data chain
        // was missing.
        val contentSize = ListUtil.getSize(contents)
        if (contentSize == 0) {
            tvSugarCount.text = "0"
            // INVISIBLE rather than GONE keeps the arrow's space, so the row keeps its shape when
            // there is nothing to expand.
            ivSugarArrow.visibility = View.INVISIBLE
            cellContentView.gone()
        } else {
            ivSugarArrow.visibility = View.VISIBLE
            // The same count goes into both the collapsed and the expanded text views so they
            // always agree.
            sugarCountAn.text = "${data?.sugar?.count}"
            tvSugarCount.text = "${data?.sugar?.count}"

            addIngredientsItemView(sugarContent, data?.sugar?.content)
            // Without a description, the tips view keeps whatever text the layout gave it.
            data?.sugar?.desc?.let { tvSugarTips.text = it }

            // measure the expanded height once, then collapse and wire the fold/unfold clicks
            cellContentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, and gone() below triggers another
                    // pass. Removing the listener first stops a later pass from reading the height
                    // of a gone view.
                    cellContentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width: Int = cellContentView.width
                    val height: Int = cellContentView.height
                    // The height must be stored before listener runs, because listener copies the
                    // field into a local when it is called. An earlier call would lock in 0.
                    this@AnalysisResultView.sugarHeight = height
                    cellContentView.gone()
                    listener(sugarFolding, sugarLayout, sugarConstraintLayout, 0)
                }

            })
        }
    }

    private fun oliveOil(root: View) {
        val folding: FrameLayout = root.findViewById(R.id.folding_olive_oil)
        val constraintLayout: ConstraintLayout = root.findViewById(R.id.cell_olive_oil)
        val foldLayout: LinearLayout = root.findViewById(R.id.ll_olive_oil_fold)
        val contentLayout: LinearLayout = root.findViewById(R.id.ll_olive_oil_content)
        val llOliveOil: LinearLayout = root.findViewById(R.id.ll_olive_oil)
        val countAn: MontserratSemiBoldTextView = root.findViewById(R.id.tv_olive_oil_count_an)
        val tvCount: TextView = root.findViewById(R.id.tv_olive_oil_count)
        val tvTips: TextView = root.findViewById(R.id.tv_olive_oil_tips)
        val ivArrow: ImageView = root.findViewById(R.id.iv_olive_oil_arrow)

        // Same flow as the sugar section, but the whole ll_olive_oil block is measured, hidden and
        // remembered as oliveOilHeight, with type index 1.
        val contents = data?.tfas?.content
        val contentSize = ListUtil.getSize(contents)
        if (contentSize == 0) {
            tvCount.text = "0"
            ivArrow.visibility = View.INVISIBLE
            llOliveOil.gone()
        } else {
            ivArrow.visibility = View.VISIBLE
            countAn.text = "${data?.tfas?.count}"
            tvCount.text = "${data?.tfas?.count}"

            addIngredientsItemView(contentLayout, data?.tfas?.content)
            data?.tfas?.desc?.let { tvTips.text = it }

            llOliveOil.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    llOliveOil.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width: Int = llOliveOil.width
                    val height: Int = llOliveOil.height
                    // Read by listener when the type is 1.
                    this@AnalysisResultView.oliveOilHeight = height
                    llOliveOil.gone()
                    listener(folding, foldLayout, constraintLayout, 1)
                }

            })
        }
    }

    /**
     * Same flow again for additives, measured through ll_additives and registered with type index
     * 2.
     */
    private fun additives(root: View) {
        val folding: FrameLayout = root.findViewById(R.id.folding_additives)
        val constraintLayout: ConstraintLayout = root.findViewById(R.id.cell_additives)
        val foldLayout: LinearLayout = root.findViewById(R.id.ll_additives_fold)
        val contentLayout: LinearLayout = root.findViewById(R.id.ll_additives_content)
        val llAdditives: LinearLayout = root.findViewById(R.id.ll_additives)
        val countAn: MontserratSemiBoldTextView = root.findViewById(R.id.tv_additives_count_an)
        val tvCount: TextView = root.findViewById(R.id.tv_additives_count)
        val tvTips: TextView = root.findViewById(R.id.tv_additives_tips)
        val arrowIv: ImageView = root.findViewById(R.id.iv_additives_arrow)

        val contents = data?.additives?.content
        val contentSize = ListUtil.getSize(contents)
        if (contentSize == 0) {
            tvCount.text = "0"
            arrowIv.visibility = View.INVISIBLE
            llAdditives.gone()
        } else {
            arrowIv.visibility = View.VISIBLE    //箭头状态
            countAn.text = "${data?.additives?.count}"
            tvCount.text = "${data?.additives?.count}"

            addIngredientsItemView(contentLayout, data?.additives?.content)
            data?.additives?.desc?.let { tvTips.text = it }

            llAdditives.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    llAdditives.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width: Int = llAdditives.width
                    val height: Int = llAdditives.height
                    // Read by listener when the type is 2.
                    this@AnalysisResultView.additivesHeight = height
                    llAdditives.gone()
                    listener(folding, foldLayout, constraintLayout, 2)
                }

            })
        }
    }

    /**
     * These heights stay 0 until a section's first layout pass, and an empty section never sets
     * its own.
     */
    internal var sugarHeight = 0

    internal var oliveOilHeight = 0

    internal var additivesHeight = 0


    /**
     * Wires collapse on fold and expand on unfold for one folding cell. The cell's first child is
     * the animated content and its second is the title row. The type picks which measured height
     * to expand to.
     */
    internal fun listener(foldingCell: FrameLayout, fold: LinearLayout?, unfold: ConstraintLayout?, type: Int) {
        // If the cell has fewer than two children, the method returns early and no clicks are
        // wired.
        val contentView = foldingCell.getChildAt(0) ?: return
        val titleView = foldingCell.getChildAt(1) ?: return
        var contentHeight = 0
        contentHeight = when (type) {
            0 -> sugarHeight
            1 -> oliveOilHeight
            2 -> additivesHeight
            else -> contentHeight
        }
        fold?.let {
            fold.setOnClickListener {
                // Collapse example: with contentHeight 600 and a title 120 high, the content
                // animates from 600 down to 120 over 450 ms.
                BHAnimationUtils.setWidgetHeight(contentView, contentHeight, titleView.height , 450, DecelerateInterpolator(), object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        contentView.visibility = View.VISIBLE
                        titleView.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // At the end the content is hidden and the title row is shown again, so
                        // the cell reads as collapsed.
                        contentView.visibility = View.GONE
                        titleView.visibility = View.VISIBLE
                    }
                })
            }
        }
        unfold?.let {
            unfold.setOnClickListener {
                // Expand example: the content animates from 120 up to 600. It stays visible
                // afterwards because onAnimationEnd does nothing.
                BHAnimationUtils.setWidgetHeight(contentView, titleView.height, contentHeight, 450, DecelerateInterpolator(), object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        contentView.visibility = View.VISIBLE
                        titleView.visibility = View.GONE
                        // One detail-view event is reported each time an unfold animation starts,
                        // tagged with the section's type index.
                        SensorsIngredientsAnalyzeResult.checkDetail(type)
                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }
                })
            }
        }
    }

}
