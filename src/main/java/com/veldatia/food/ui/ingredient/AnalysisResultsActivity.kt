/*
 * Shows the outcome of an ingredient analysis and lets the user share a screenshot of it. onCreate
 * reads the "visible" and "data" extras and passes them to AnalysisResultsHelper, which calls back
 * through IAnalysisResultListener to fill the fl_content frame with a result view pair, an
 * empty-result view pair, a restart view, or a share tip. In each pair the share variant is added
 * first, at index 0, so getShareView knows where to find it. Sharing saves that view to a file and
 * opens CommonShareActivity with this class's simple name as the tag, and the EventBus
 * subscription records the share platform when a share event comes back with that tag.
 */
package com.veldatia.food.ui.ingredient

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.model.CommonShareEvent
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.ui.ingredient.helper.AnalysisResultsHelper
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.ui.ingredient.view.AbstractAnalysisResultView
import com.veldatia.food.ui.ingredient.view.AnalysisEmptyShareView
import com.veldatia.food.ui.ingredient.view.AnalysisEmptyView
import com.veldatia.food.ui.ingredient.view.AnalysisResultView
import com.veldatia.food.ui.ingredient.view.ShareAnalysisResultView
import com.veldatia.food.ui.share.CommonShareActivity
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.util.sensor.SensorsUtils
import com.veldatia.food.widgets.screenShotViewSaveToFile

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import java.io.File

import kotlin.jvm.JvmStatic

class AnalysisResultsActivity : SwipeBackCompatActivity(), AnalysisResultsHelper.IAnalysisResultListener {

    /**
     * Created and placed by firstShowShareTip.
     */
    private var shareTip: ImageView? = null
    /**
     * Off-screen share copy of the result, kept at index 0 of fl_content so it can be captured.
     */
    private var shareAnalysisResultView: AbstractAnalysisResultView? = null
    private var analysisResultView: AnalysisResultView? = null
    /**
     * Set from the extra with a default of false in onCreate; false is the case in which the
     * options menu is inflated.
     */
    var visible: Boolean? = false
    var data: String? = null
    private var analysisEmptyView: AnalysisEmptyView? = null
    private var analysisEmptyShareView: AnalysisEmptyShareView? = null
    private var analysisResultsHelper: AnalysisResultsHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_analysis_results)

        visible = intent.getBooleanExtra("visible", false)
        data = intent.getStringExtra("data")

        // Needed for onEventMainThread to receive CommonShareEvent; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this)

        initHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initHelper() {
        analysisResultsHelper = AnalysisResultsHelper(this, this)
        // Always non-null after onCreate's assignment, so the helper always receives the data.
        visible?.let {
            analysisResultsHelper?.setData(it, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only when visible is false; otherwise the action bar shows no items
        // from it.
        if (visible != null && visible == false) {
            menuInflater.inflate(R.menu.menu_weight_record, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_share -> {
                // Capture and sharing go ahead only when this call returns true.
                if (PermissionUtils.requestPhotoPickerPermission(this)) {

                    showLoading()
                    // The captured share view is written to a File and emitted; both the success
                    // and error paths dismiss the loading indicator.
                    getShareView()?.screenShotViewSaveToFile()?.subscribe(Consumer<File> {
                        dismissLoading()
                        it ?: return@Consumer
                        // The tag passed here is matched again in onEventMainThread to attribute
                        // the share.
                        CommonShareActivity.start(activity, it.absolutePath, AnalysisResultsActivity::class.java.simpleName, "camera_burden", "")
                    }, Consumer<Throwable> {
                        dismissLoading()
                    })
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * 获取分享时需要截屏的view
     */

    private fun getShareView(): LinearLayout? {
        // Both add methods put two children into the frame, so a count below two means no
        // capturable pair exists yet. hasIngredients decides whether child 0 is a
        // ShareAnalysisResultView or an AnalysisEmptyShareView.
        return if (findViewById<FrameLayout>(R.id.fl_content).childCount < 2) null
        else if (analysisResultsHelper!!.hasIngredients()) {
            (findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as ShareAnalysisResultView).shareContent
        } else {
            (findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as AnalysisEmptyShareView).getShareContent()
        }
    }

    /**
     * 添加成分测试结果
     */

    override fun addIngredients(data: UploadHistoryList.DataBean?) {

        // The two views are built only on the first call; later calls reuse these instances.
        if (shareAnalysisResultView == null && analysisResultView == null) {
            shareAnalysisResultView = ShareAnalysisResultView(this, data)

            analysisResultView = AnalysisResultView(this, data)
        }
        // The share view goes in first so the visible result view is drawn above it, while it
        // stays at index 0 for getShareView.
        findViewById<FrameLayout>(R.id.fl_content)?.addView(shareAnalysisResultView)
        findViewById<FrameLayout>(R.id.fl_content)?.addView(analysisResultView)

    }

    /**
     * 没有能解析出来的成分表
     */

    override fun noAddedIngredients(imageUrl: String?) {
        if (analysisEmptyView == null && analysisEmptyShareView == null) {
            // A single IAnalysisEmpty is passed to both views, so they show the same image URL and
            // texts.
            val analysisEmpty = object : IAnalysisEmpty {
                override fun analysisImgUrl(): String? {
                    return imageUrl
                }

                override fun analysisResult(): String {
                    return "这款食物的配料非常棒\n真·健康无负担"
                }

                override fun analysisTip(): String {
                    return "保质期可能很短，要尽快食用"
                }
            }
            analysisEmptyShareView = AnalysisEmptyShareView(this)
            analysisEmptyShareView!!.setAnalysisResult(analysisEmpty)
            analysisEmptyView = AnalysisEmptyView(this)
            analysisEmptyView!!.setAnalysisResult(analysisEmpty)
        }
        // Same order as in addIngredients: the share copy goes at index 0 under the visible view.
        findViewById<FrameLayout>(R.id.fl_content)?.addView(analysisEmptyShareView)
        findViewById<FrameLayout>(R.id.fl_content)?.addView(analysisEmptyView)

    }

    @SuppressLint("InflateParams")
    override fun emptyView() {
        // Inflated with no parent because it is added to fl_content below, which is why the lint
        // warning is suppressed.
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.act_ingredients_empty
                , null)
        // The restart button only closes this screen.
        emptyView.findViewById<TextView>(R.id.tv_restart).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.fl_content)?.addView(emptyView)
    }

    override fun firstShowShareTip() {
        // Each call creates a new tip image and adds it to the frame.
        shareTip = ImageView(this)
        var layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                .LayoutParams.WRAP_CONTENT, Gravity.END)
        shareTip?.setImageResource(R.drawable.common_ic_pop_share_result)
        // Added after the existing children, so it is drawn on top of them at the end edge.
        findViewById<FrameLayout>(R.id.fl_content).addView(shareTip, layoutParams)
    }


    /**
     * EventBus calls this on the main thread for every posted CommonShareEvent, including shares
     * started from other screens.
     */
    fun onEventMainThread(shareEvent: CommonShareEvent?) {
        shareEvent ?: return
        // Only shares tagged with this class's name are counted; a null tag does not match.
        if (shareEvent.shareTag.equals(AnalysisResultsActivity::class.java.simpleName))//标签一致才记录
            SensorsUtils.ingredientsAnalyze(shareEvent.sharePlatform)
    }

    companion object {

        @JvmStatic
        fun start(context: Context, visible: Boolean, data: String?) {
            val intent = Intent(context, AnalysisResultsActivity::class.java)
            intent.putExtra("visible", visible)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

    }
}
