/*
 * Supplies the tip, result text and optional image URL.
 */
package com.veldatia.food.ui.ingredient.helper

interface IAnalysisEmpty {

    fun analysisTip(): String

    fun analysisResult(): String

    fun analysisImgUrl(): String?
}
