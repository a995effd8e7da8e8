/*
 * Builds a shareable card that summarizes one ingredient analysis result from a single data bean.
 * The constructor stores the bean and then calls init. Init inflates the layout into this view,
 * loads the thumbnail and keeps the ll_share container. It then fills three sections in turn:
 * sugar, tfas and additives. Each section sets its tip text, counts the content entries and either
 * shows "0" or shows the bean's count and hands the entries to addIngredientsItemView.
 */
package com.veldatia.food.ui.ingredient.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.food.R
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ListUtil
import com.veldatia.food.util.QRCode
import com.veldatia.food.widgets.MontserratSemiBoldTextView
import com.veldatia.food.widgets.createQRCodeByString
import com.veldatia.food.widgets.dp2px

/**
 * The only constructor takes a data bean, so the lint check for the standard View constructors is
 * suppressed; this class cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ShareAnalysisResultView : AbstractAnalysisResultView {

    private var mContext: Context? = null
    private var data: UploadHistoryList.DataBean? = null
    var shareContent: LinearLayout? = null

    private var sugarCount: Int = 0
    private var oliveOilCount: Int = 0
    private var additivesCount: Int = 0

    /**
     * The data must be assigned before init, because every section reads it.
     */
    constructor(context: Context, data: UploadHistoryList.DataBean?) : super(context) {
        this.data = data
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        // With attachToRoot true, the layout's views become children of this view, and the
        // returned view is this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_share_analysis_result, this, true)
        ImageLoader.loadingImage(view.findViewById<ImageView>(R.id.iv_image), data?.thumb, R.drawable.icon_default_back)
        shareContent = view.findViewById(com.ssyshg.tyty.R.id.ll_share)
        sugar(view)
        oliveOil(view)
        additives(view)
    }

    private fun sugar(view: View) {
        val sugarContent = view.findViewById<LinearLayout>(R.id.ll_sugar_content)
        val tvSugarCountAn = view.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count_an)
        val tvSugarTips = view.findViewById<TextView>(R.id.tv_sugar_tips)
        // The QR code is drawn here, 56dp square; the safe call skips it if the layout has no such
        // view.
        view.findViewById<ImageView>(R.id.iv_qr_code)?.let {
            it.createQRCodeByString(QRCode.getQRCode("ingredients_analyze"), dp2px(56f), R.drawable.icon)
        }
        sugarCount = ListUtil.getSize(data?.sugar?.content)
        data?.sugar?.desc?.let { tvSugarTips.text = it }
        // The list size only chooses between "0" and the bean's count. For example, three entries
        // with a count of 5 show "5".
        if (sugarCount == 0) {
            tvSugarCountAn.text = "0"
        } else {
            tvSugarCountAn.text = "${data?.sugar?.count}"
            addIngredientsItemView(sugarContent, data?.sugar?.content)
        }
    }

    private fun oliveOil(view: View) {
        val contentLayout = view.findViewById<LinearLayout>(R.id.ll_olive_oil_content)
        val tvOliveOilCountAn = view.findViewById<MontserratSemiBoldTextView>(R.id.tv_olive_oil_count_an)
        val tvOliveOilTips = view.findViewById<TextView>(R.id.tv_olive_oil_tips)
        // A null desc leaves the layout's default tip text in place.
        data?.tfas?.desc?.let { tvOliveOilTips.text = it }
        // The tfas part of the bean feeds the olive oil section.
        oliveOilCount = ListUtil.getSize(data?.tfas?.content)
        if (oliveOilCount == 0) {
            tvOliveOilCountAn.text = "0"
        } else {
            tvOliveOilCountAn.text = "${data?.tfas?.count}"
            addIngredientsItemView(contentLayout, data?.tfas?.content)
        }
    }

    private fun additives(view: View) {
        val contentLayout = view.findViewById<LinearLayout>(R.id.ll_additives_content)
        val tvAdditivesCountAn = view.findViewById<MontserratSemiBoldTextView>(R.id.tv_additives_count_an)
        val tvAdditivesTips = view.findViewById<TextView>(R.id.tv_additives_tips)
        data?.additives?.desc?.let { tvAdditivesTips.text = it }
        additivesCount = ListUtil.getSize(data?.additives?.content)
        // Same rule as the sugar section: an empty or null content list shows "0" and adds no
        // rows.
        if (additivesCount == 0) {
            tvAdditivesCountAn.text = "0"
        } else {
            tvAdditivesCountAn.text = "${data?.additives?.count}"
            addIngredientsItemView(contentLayout, data?.additives?.content)
        }
    }

}
