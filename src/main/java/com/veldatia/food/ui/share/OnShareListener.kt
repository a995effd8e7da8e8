package com.veldatia.food.ui.share

/**
 * One callback for each share target the user can pick, plus save.
 */
interface OnShareListener {
    fun weichat()

    fun moment()

    fun weibo()

    fun qq()

    fun save()
}
