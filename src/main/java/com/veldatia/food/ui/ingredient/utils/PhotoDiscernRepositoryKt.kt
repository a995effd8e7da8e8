/*
 * Names of the preferences file and of its two keys, used by PhotoDiscernRepository.
 */
package com.veldatia.food.ui.ingredient.utils

/**
 * 拍照识别数据缓存
 * 1.api地址 2.第一次显示的弹框
 */
const val PHOTO_DISCERN_SP_NAME = "photo_discern_sp_name"
const val PHOTO_DISCERN_API_URL = "photo_discern_api_url"
const val FIRST_SHOW_DIALOG = "first_show_dialog"
