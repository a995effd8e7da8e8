/*
 * Builds the small inflated rows that show diet suggestions on the home screen. Each builder
 * inflates its layout without a parent, picks a smiling or crying face from is_recommended, and
 * fills the text views through setNoEmptyText. When data is null, the inflated layout is returned
 * with its default content.
 */
package com.veldatia.food.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.model.DietSuggestions
import com.veldatia.food.widgets.setNoEmptyText

class HealthPlanViewFactory {
    companion object {
        @SuppressLint("InflateParams")
        fun createRecommendRecipeView(context: Context?, data: DietSuggestions?): View {
            // Inflating with a null parent drops the root's layout attributes, hence the lint
            // suppression.
            val recipeView = LayoutInflater.from(context)
                .inflate(R.layout.item_recommended_recipe, null)
            val faceIv: ImageView = recipeView.findViewById(R.id.iv_face)
            val recipeType: TextView = recipeView.findViewById(R.id.tv_recipe_type)
            val recipeInfoTv: TextView = recipeView.findViewById(R.id.tv_recipe_info)
            data?.let { it ->
                if (it.is_recommended) faceIv.setImageResource(R.drawable.ic_progress_bar_smile)
                else faceIv.setImageResource(R.drawable.ic_progress_bar_cry)
                // Detail longer than 18 characters is cut to its first 18, so a 25-character text
                // shows characters 0 to 17, while exactly 18 is shown whole.
                if (it.detail.length > 18) {
                    val detailMoreInfo = it.detail.substring(0, 18)
                    recipeInfoTv.setNoEmptyText(detailMoreInfo)
                } else {
                    recipeInfoTv.setNoEmptyText(it.detail)
                }
                recipeType.setNoEmptyText(it.title)
            }

            return recipeView
        }

        @SuppressLint("InflateParams")
        fun createAdviceView(context: Context?, data: DietSuggestions?): View {
            val recipeView = LayoutInflater.from(context)
                .inflate(R.layout.item_recommended_recipe_tips, null)
            val faceIv: ImageView = recipeView.findViewById(R.id.iv_face)
            val recipeInfoTv: TextView = recipeView.findViewById(R.id.tv_recipe_info)
            data?.let { it ->
                if (it.is_recommended)
                    faceIv.setImageResource(R.drawable.ic_progress_bar_smile)
                else faceIv.setImageResource(R.drawable.ic_progress_bar_cry)
                // Unlike the recipe view, the full detail is shown here without truncation.
                recipeInfoTv.setNoEmptyText(it.detail)

            }

            return recipeView
        }
    }
}
