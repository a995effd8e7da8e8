/*
 * The user's ingredient-label analyses, newest first and paged (record /api/v3/detection_histories).
 * A row opens its result. "编辑" switches the rows to delete mode: rows (or all of them) are ticked
 * and "删除" removes them on the server, then from the list.
 */
package com.veldatia.food.ui.ingredient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import com.veldatia.food.R
import com.veldatia.food.base.RecyclerViewActivity
import com.veldatia.food.model.PageData
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.ui.adapter.base.DELETE
import com.veldatia.food.ui.adapter.base.LoadMoreRcvAdapterWrapper
import com.veldatia.food.ui.adapter.base.NORMAL
import com.veldatia.food.ui.ingredient.adapter.UploadFoodViewBinder
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.JsonParams
import com.veldatia.food.volley.api.RecordApi
import com.veldatia.food.volley.client.BooheeClient
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject

class UploadFoodHistoryActivity : RecyclerViewActivity() {

    /**
     * The binder is built with the field, before onCreate finds the checkbox, so the callback
     * reaches it through a nullable reference. The binder's isSelectAll value is copied onto the
     * select-all box.
     */
    private val binder = UploadFoodViewBinder { isSelectAll -> cbSelectAll?.isChecked = isSelectAll }
    private var cbSelectAll: CheckBox? = null
    private var isEditing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("分析记录")
        cbSelectAll = findViewById<CheckBox>(R.id.cb_select_all)
        // isChecked is read after the click has toggled the box, so the value handed to the binder
        // is the new state.
        cbSelectAll?.setOnClickListener { binder.selectAll(cbSelectAll!!.isChecked) }
        findViewById<View>(R.id.tv_delete).setOnClickListener { deleteSelected() }
    }

    override fun provideContentView(): Int = R.layout.act_upload_food_history

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(UploadHistoryList.DataBean::class.java, binder)
    }

    override fun loadData(page: Int): Single<PageData> = Single.create { emitter ->
        BooheeClient.build("record").get("${RecordApi.GET_DETECTION_HISTORIES}?page=$page",
                object : JsonCallback(activity) {
                    override fun ok(`object`: JSONObject) {
                        // A null parse result becomes an empty page, and a missing total_pages is
                        // read as 1.
                        val list = FastJsonUtils.parseList(`object`.optString("data"),
                                UploadHistoryList.DataBean::class.java) ?: emptyList<Any>()
                        emitter.onSuccess(PageData(list.toMutableList<Any>(),
                                `object`.optInt("total_pages", 1)))
                    }

                    override fun fail(message: String?) {
                        super.fail(message)
                        // tryOnError is used rather than onError: if the Single was already
                        // disposed, RxJava drops the error instead of routing it to its global
                        // error handler.
                        emitter.tryOnError(RuntimeException(message))
                    }
                }, activity)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The title follows isEditing. setEditing calls invalidateOptionsMenu, so this method runs
        // again and the item reads "完成" while editing and "编辑" otherwise.
        menu.add(0, MENU_EDIT, 0, if (isEditing) "完成" else "编辑")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_EDIT) {
            setEditing(!isEditing)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setEditing(editing: Boolean) {
        isEditing = editing
        // Entering or leaving edit mode always clears the select-all box and shows or hides the
        // delete bar ll_delete. invalidateOptionsMenu then relabels the menu item.
        binder.changeDeleteStatus(if (editing) DELETE else NORMAL)
        cbSelectAll?.isChecked = false
        findViewById<View>(R.id.ll_delete).visibility = if (editing) View.VISIBLE else View.GONE
        invalidateOptionsMenu()
    }

    /**
     * The ticked rows are deleted on the server first; only then are they taken off the list.
     */
    private fun deleteSelected() {
        // Indexes are positions in items, which may hold other kinds of rows. Only DataBean rows
        // whose position the binder reports as ticked give an id, e.g. ticked rows at 0 and 2 with
        // ids 12 and 15 give [12, 15].
        val ids = items.filterIndexed { index, item ->
            item is UploadHistoryList.DataBean && binder.checkDelete(index)
        }.map { (it as UploadHistoryList.DataBean).id }
        if (ids.isEmpty()) {
            LogUtils.showShort("请选择要删除的记录")
            return
        }
        val params = JsonParams()
        // The ids go to the server as one comma-separated string, "12,15" in that example.
        params.put("ids", ids.joinToString(","))
        showLoading()
        BooheeClient.build("record").post(RecordApi.DELETE_DETECTION_HISTORIES, params,
                object : JsonCallback(activity) {
                    override fun ok(`object`: JSONObject) {
                        // The binder drops its ticked rows only after the server accepts. The
                        // whole list is then redrawn and edit mode left, which also clears
                        // select-all.
                        binder.doDelete()
                        mAdapterWrapper.notifyDataSetChanged()
                        setEditing(false)
                    }

                    override fun finish() {
                        dismissLoading()
                    }
                }, activity)
    }

    companion object {
        /**
         * Item id of the single menu entry added in onCreateOptionsMenu.
         */
        private const val MENU_EDIT = 1

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UploadFoodHistoryActivity::class.java))
        }
    }
}
