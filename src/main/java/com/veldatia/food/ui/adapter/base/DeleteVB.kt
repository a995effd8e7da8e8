/*
 * Contract for list binders that switch a delete mode on and off and track which item positions
 * are marked for deletion.
 */
package com.veldatia.food.ui.adapter.base

interface DeleteVB {
    fun changeDeleteStatus(status: Int): Unit
    fun checkDelete(position: Int): Boolean
    fun setDeleteStatus(position: Int, deleteStatus: Boolean): Unit
    fun isShowDelete(): Boolean
    fun selectAll(isSelectAll: Boolean): Boolean
}
