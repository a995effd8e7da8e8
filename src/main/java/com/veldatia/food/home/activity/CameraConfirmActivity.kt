/*
 * Shows the chosen photo, lets the user pick a kind of meal on a tab layout, and then opens the
 * ingredient recognition screen with a DiscernBean. The bean arrives as a Parcelable extra and
 * fills the picture fields. A confirm helper builds the tabs and supplies the meal choice, while a
 * network request fetches the recognition endpoint and stores it both here and in
 * PhotoDiscernRepository. Confirm proceeds only once that endpoint and the picture path are
 * present, and this screen finishes after handing off.
 */
package com.veldatia.food.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.helper.BaseConfirmHelper
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.helper.IngredientsConfirmHelper
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import com.veldatia.food.widgets.tablayout.BooheeTabLayoutV2
import org.json.JSONObject

/**
 *  Description: 結果確認頁面，用於確定圖片攝入類型，方式後，進入識別結果頁面
 *
 */

class CameraConfirmActivity : BaseToolBarActivity(), View.OnClickListener {

    override fun isShowToolBar(): Boolean = false

    companion object {
        const val PARCELABLE_KEY_DISCERN_BEAN = "parcelable_key_discern_bean"

        const val TYPE_FOOD = "type_food"
        const val TYPE_INGREDIENT = "type_ingredient"

        /**
         * 进入CameraConfirmActivity
         * @param context Activity
         * @param confirmBean DiscernBean 必传值，bean中必要的参数唯一性验证
         */
        @JvmStatic
        fun start(context: Activity, confirmBean: DiscernBean) {
            val intent = Intent(context, CameraConfirmActivity::class.java)
            intent.putExtra(PARCELABLE_KEY_DISCERN_BEAN, confirmBean)
            context.startActivity(intent)
        }
    }

    private var picturePath: String? = null
    private var picUri: Uri? = null
    private var type: String? = null

    private var mealType: String? = null

    private var mConfirmHelper: BaseConfirmHelper? = null

    private var discernUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_confirm)
        // Intent data and the helper must be ready before initView, which loads picUri and hands
        // the tab views to the helper. The endpoint request is asynchronous, so its result may
        // arrive after the user can already tap.
        initIntentData()
        initHelper()
        initView()
        initClickEvent()
        getDiscernUrlData()
    }

    /**
     * 初始化传递过来的值
     */
    private fun initIntentData() {
        val confirmBean = intent.getParcelableExtra<DiscernBean>(PARCELABLE_KEY_DISCERN_BEAN)
        // A missing extra leaves all three fields null, which the confirm checks later catch.
        confirmBean?.let {
            picUri = it.picUri
            picturePath = it.picturePath
            type = it.type
        }
    }

    /**
     * 不同的识别类型不同的帮助类，使不同的状态也能够统一
     */
    private fun initHelper() {
        // Always the ingredient helper, whatever type the bean carried.
        mConfirmHelper = IngredientsConfirmHelper(this)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.img_photo).let {
            ImageLoaderProxy.load(this, picUri, it)
        }

        mConfirmHelper?.initTab(findViewById(R.id.diet_tab_layout), findViewById(R.id.view_placeholder))
    }

    private fun initClickEvent() {
        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_confirm).setOnClickListener(this)
    }

    /**
     * 获取识别接口地址
     */
    private fun getDiscernUrlData() {
        BooheeClient.build("record").get("/api/v3/detection_config", object : JsonCallback(this) {
            override fun ok(json: JSONObject?) {
                super.ok(json)
                // optString yields an empty string when endpoint is absent, and a null json leaves
                // discernUrl null; either case fails the TextUtils.isEmpty check on confirm.
                discernUrl = json?.optString("endpoint")
                PhotoDiscernRepository.setPhotoDiscernApiUrl(discernUrl)
            }
        }, this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_back -> {
                finish()
            }
            R.id.fl_confirm -> {
                if (TextUtils.isEmpty(discernUrl) || picturePath == null) {
                    //获取不到识别地址，提示退出重试
                    Toast.makeText(FoodApplication.getContext(), "获取识别地址失败，请退出重试", Toast.LENGTH_LONG).show()
                    return
                }
                mConfirmHelper?.apply {
                    mealType = getKindOfMeal(findViewById(R.id.diet_tab_layout))
                    // If the helper returns null, or no helper exists, the tap does nothing: no
                    // event is recorded and no navigation happens.
                    mealType?.let {
                        sensorsRecord(it)

                        toDiscernActivity()
                    }
                }
            }
        }
    }

    /**
     * 将数据传递下去，开始进行识别并展示
     */
    private fun toDiscernActivity() {
        // Checks every field again because the bean passed on needs a non-null uri, path, type and
        // meal type; the non-null assertions below rely on this check.
        if (picUri == null || picturePath.isNullOrEmpty() || type.isNullOrEmpty() || mealType == null) {
            Toast.makeText(FoodApplication.getContext(), "数据有误，请退出重试", Toast.LENGTH_LONG).show()
            return
        }
        val confirmBean = DiscernBean(picUri!!, picturePath!!, type!!, mealType!!)
        IngredientsDiscernActivity.start(this, confirmBean)

        // Closing here removes this screen from the back stack once recognition begins.
        finish()
    }
}
