/*
 * Binds one upload-history row. It shows three counts, a thumbnail and a delete checkbox. Each
 * checkbox change records its state by the holder's current position, then calls `block` to report
 * whether every row is now marked. A tap on the row toggles the checkbox in delete mode. Outside
 * delete mode, a tap opens `AnalysisResultsActivity` with the row serialized to JSON and writes a
 * flag to `AppConfig`.
 */
package com.veldatia.food.ui.ingredient.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.helper.AppConfig
import com.veldatia.food.ui.adapter.base.DeleteViewBinder
import com.veldatia.food.ui.adapter.base.SimpleRcvViewHolder
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.SpanUtils
import com.veldatia.food.util.extensionfunc.loadRoundedCorners

class UploadFoodViewBinder(val block: (isSelectAll: Boolean) -> Unit) :
        DeleteViewBinder<UploadHistoryList.DataBean>(R.layout.item_upload_ingredients_history) {

    override fun convert(holder: SimpleRcvViewHolder, data: UploadHistoryList.DataBean) {

        // Each of the three count lines is built the same way: the number is bold in one color and
        // the label that follows is in another. For example, a sugar count of 3 shows as "3 项添加糖".
        holder.getView<TextView>(R.id.tv_sugar)
                .text = SpanUtils()
                .append(data.sugar.count.toString()).setBold().setForegroundColor(
                        ContextCompat.getColor(
                                holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项添加糖")
                .setForegroundColor(
                        ContextCompat.getColor(holder.itemView.context,
                                R.color.common_color_373D52))
                .create()

        holder.getView<TextView>(R.id.tv_fatty_acid)
                .text = SpanUtils()
                .append(data.tfas.count.toString()).setBold().setForegroundColor(
                        ContextCompat.getColor(
                                holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项反式脂肪酸来源")
                .setForegroundColor(
                        ContextCompat.getColor(holder.itemView.context,
                                R.color.common_color_373D52))
                .create()

        holder.getView<TextView>(R.id.tv_food_additive)
                .text = SpanUtils()
                .append(data.additives.count.toString()).setBold().setForegroundColor(
                        ContextCompat.getColor(
                                holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项食品添加剂")
                .setForegroundColor(
                        ContextCompat.getColor(holder.itemView.context,
                                R.color.common_color_373D52))
                .create()
        holder.getView<ImageView>(R.id.ic_food_img)
                .loadRoundedCorners(
                        data.thumb, null, R.drawable.common_ic_food_default_img, -1, -1, 0, false,
                        12, 12, 12, 12)
        ImageLoader.loadingImage(holder.getView(R.id.ic_food_img), data.thumb,
                R.drawable.common_ic_food_default_img)

        // The checkbox appears only while delete mode is on.
        holder.getView<CheckBox>(R.id.check_box).visibility = if (isShowDelete()) View.VISIBLE else
            View.GONE
        // The checked state is restored from the delete status at the current layout position, so
        // a recycled view shows this row's selection rather than a previous row's.
        holder.getView<CheckBox>(R.id.check_box).isChecked = checkDelete(holder.layoutPosition)
        holder.getView<CheckBox>(R.id.check_box)
                .setOnCheckedChangeListener { _, isChecked ->
                    setDeleteStatus(holder.layoutPosition, isChecked)
                    // `isAll` starts true and stays true if `deleteMap` is null. The loop stops at
                    // the first false status through `return@run`.
                    var isAll = true
                    deleteMap?.run {
                        for ((_, status) in this) {
                            if (!status) {
                                isAll = false;
                                return@run
                            }
                        }
                    }
                    // Select-all is reported only when no status is false and the map has an entry
                    // for every adapter item. With 5 items and 4 true entries this gives false. A
                    // null `deleteMap` also gives false, because null never equals the item count.
                    block.invoke(isAll && deleteMap?.size == adapter.items.size)
                }
        holder.itemView.setOnClickListener {
            if (isShowDelete()) {
                // Flipping the checkbox here fires the change listener above, so the status and
                // select-all callback are updated the same way as a direct tick.
                holder.getView<CheckBox>(R.id.check_box)
                        .isChecked = !holder.getView<CheckBox>(R.id.check_box)
                        .isChecked
            } else {
                // The second argument is the negation of `isDetect_success`, so it is true for
                // rows whose detection failed.
                AnalysisResultsActivity.start(
                        holder.itemView.context,
                        !data.isDetect_success,
                        FastJsonUtils.toJson(data)
                )
                AppConfig.instance.put(
                        "app_food_view_ingredients_analyze_successful_result",
                        "history_record"
                )
            }
        }
    }
}
