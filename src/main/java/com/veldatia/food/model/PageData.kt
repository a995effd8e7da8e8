package com.veldatia.food.model

/**
 * 项目分页数据
 */

class PageData(
    val dataList: MutableList<Any> = arrayListOf(),
    val totalPageCount: Int = Int.MAX_VALUE
)
