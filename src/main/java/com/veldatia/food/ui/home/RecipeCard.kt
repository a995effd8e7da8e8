/*
 * Renders a home-screen card with a diet plan, its list of suggestions and an optional recommended
 * product. refreshHealthPlan shows or hides the whole card based on the scheme response, fills in
 * the plan text, rebuilds the suggestion views through HealthPlanViewFactory and then applies the
 * product. refreshVip stores two flags that decide which health URL opens when the plan section is
 * tapped, so it must run before that tap to pick the intended target. Dismissing the product asks
 * for confirmation and stores the choice through AccountUtils, and setRecommendProduct reads that
 * choice on later refreshes.
 */
package com.veldatia.food.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.model.DietScheme
import com.veldatia.food.model.HomeDietSchemeResponse
import com.veldatia.food.model.ProductRecommond
import com.veldatia.food.model.SmartNutritionAnalysis
import com.veldatia.food.url.DietitianUrlUtils
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.DetachableClickListener
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener
import com.veldatia.food.util.sensor.SensorsUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * defStyleAttr defaults to -1 and is passed straight to FrameLayout when the caller omits it.
 */
class RecipeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    private val healthPlanLayout: LinearLayout?
    private val recommendRecipeLayout: LinearLayout?
    private val recommendProductLayout: RelativeLayout?
    private val planInfoTv: TextView?
    private val goodsIv: ImageView?
    private val closeIv: ImageView?

    private var hasEvaluated: Boolean = false
    /**
     * Both flags stay false until refreshVip runs, so an earlier tap opens the health test URL.
     */
    private var isPay: Boolean = false

    /**
     * These fields are filled only by setRecommendProduct, and weixinProductUrl later becomes the
     * mini program path.
     */
    private var recommendProductId = 0
    private var productUrl: String? = null
    private var weixinProductUrl: String? = null

    init {
        // attachToRoot is true, so the layout's children join this FrameLayout and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.card_recipe, this, true)
        healthPlanLayout = findViewById(R.id.ll_health_plan)
        recommendRecipeLayout = findViewById(R.id.ll_recommend_recipe)
        recommendProductLayout = findViewById(R.id.rl_recommend_product)
        planInfoTv = findViewById(R.id.tv_plan_info)
        goodsIv = findViewById(R.id.iv_goods)
        closeIv = findViewById(com.ssyshg.tyty.R.id.iv_close)
        // Listeners are attached with safe calls, so a view missing from the layout simply gets no
        // handler.
        initEvent()
        // The card starts hidden until refreshHealthPlan receives a non-null scheme.
        visibility = View.GONE
    }

    private fun initEvent() {
        healthPlanLayout?.setOnAvoidMultipleClickListener { toHealthReportActivity() }
        closeIv?.setOnAvoidMultipleClickListener { closeRecommendProduct() }
        recommendProductLayout?.setOnAvoidMultipleClickListener { toRecommendProduct() }
    }

    /**
     * hasEvaluated takes priority over isPay. For example, if both are true, the general health
     * URL opens rather than the full test.
     */
    private fun toHealthReportActivity() {
        if (hasEvaluated) {
            BrowserActivity.start(context, DietitianUrlUtils.getHealthUrl())
        } else if (isPay) {
            BrowserActivity.start(context, DietitianUrlUtils.getHealthAllTestUrl())
        } else {
            BrowserActivity.start(context, DietitianUrlUtils.getHealthTestUrl())
        }
    }

    private fun closeRecommendProduct() {
        // The negative button logs the close event, stores false so later refreshes keep the
        // product hidden, and hides it now. The positive button has no listener and only dismisses
        // the dialog.
        val listener: DetachableClickListener =
            DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
                SensorsUtils.app_food_item_ck("plan_close")
                AccountUtils.showHomeRecommendGoods(false)
                recommendProductLayout?.visibility = View.GONE
            })
        val dialog = AlertDialog.Builder(context)
            .setMessage("此产品是根据你的身体情况和目标推荐的简单有效方法，确定不再展示吗？")
            .setPositiveButton("再看看", null)
            .setNegativeButton("不再展示", listener)
            .create()
        dialog.show()
        // clearOnDetach receives the dialog only after it has been created and shown.
        listener.clearOnDetach(dialog)
    }

    private fun toRecommendProduct() {
        // The path comes from the last product applied, so it is null if no product was ever
        // shown.
        SensorsUtils.app_food_item_ck("wx_recommend")
        val appId = "YOUR_WECHAT_APP_ID"
        val api = WXAPIFactory.createWXAPI(context, appId)
        val req = WXLaunchMiniProgram.Req()

        // 微信小程序的用户名
        req.userName = "YOUR_MINI_PROGRAM_ID"
        // 传入微信小程序的商品详情页地址
        req.path = weixinProductUrl
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    private fun setRecommendProduct(data: ProductRecommond?) {
        data?.let {
            // The product is hidden if the user turned it off or it has no image. A null data
            // leaves the current visibility unchanged.
            if (!AccountUtils.hasShowHomeRecommendGoods() || TextUtils.isEmpty(it.img_url)) {
                recommendProductLayout?.visibility = View.GONE
            } else {
                recommendProductLayout?.visibility = View.VISIBLE
                recommendProductId = it.product_id
                productUrl = it.app_product_url
                weixinProductUrl = it.weixin_product_url
                ImageLoader.loadingImage(goodsIv, it.img_url)
            }
        }
    }

    private fun setPlanInformation(data: DietScheme?) {
        data?.let {
            // On API 24 and above, the flags overload is used with 0; older versions fall back to
            // the deprecated single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // name and desc are inserted into the HTML as they are. For example, name "Keto"
                // renders as bold "#Keto#" followed by the description.
                planInfoTv?.text = Html.fromHtml("<strong>#${it.name}#</strong> ${it.desc}", 0)
            } else {
                @Suppress("DEPRECATION")
                planInfoTv?.text = Html.fromHtml("<strong>#${it.name}#</strong> ${it.desc}")
            }
        }
    }

    fun refreshVip(data: SmartNutritionAnalysis?) {
        data?.data?.let {
            isPay = it.isPay
            // Evaluation counts as done when it is not required. For example,
            // need_completed_evaluation false with has_evaluated false still gives true.
            hasEvaluated = !it.need_completed_evaluation || it.has_evaluated
        }
    }

    fun refreshHealthPlan(response: HomeDietSchemeResponse?) {
        // A null response also resolves to GONE, which hides the card.
        visibility = if (response?.data?.diet_scheme != null) View.VISIBLE else View.GONE
        response?.data?.diet_scheme?.let { scheme ->
            setPlanInformation(scheme)
            // Clearing first keeps repeated refreshes from stacking duplicate suggestion views.
            recommendRecipeLayout?.removeAllViews()
            scheme.diet_suggestions?.forEach {
                it?.let { sug ->
                    if (sug.suggestion_type == "words") {
                        recommendRecipeLayout?.addView(
                            HealthPlanViewFactory.createAdviceView(
                                context,
                                sug
                            )
                        )
                    } else {
                        recommendRecipeLayout?.addView(
                            HealthPlanViewFactory.createRecommendRecipeView(
                                context,
                                sug
                            )
                        )
                    }
                }
            }
            // If product_recommend is null, the product section keeps its previous state.
            setRecommendProduct(scheme.product_recommend)
        }
    }
}
