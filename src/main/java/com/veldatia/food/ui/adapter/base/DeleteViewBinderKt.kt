/*
 * Mode values stored in DeleteViewBinder.currentStatus, which starts as NORMAL.
 */
@file:JvmName("DeleteViewBinderKt")

package com.veldatia.food.ui.adapter.base

const val NORMAL = 1  //正常状态

const val DELETE = 0  //删除状态
