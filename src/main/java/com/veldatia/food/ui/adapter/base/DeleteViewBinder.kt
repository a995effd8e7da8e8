/*
 * Base multitype binder that inflates one layout per item and adds a delete-selection mode on top.
 * Subclasses fill rows in convert and can read isShowDelete and checkDelete to draw the selection
 * state. Marks live in deleteMap keyed by adapter position, so they only hold until the list
 * changes; changeDeleteStatus and doDelete both clear them.
 */
package com.veldatia.food.ui.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import me.drakeet.multitype.ItemViewBinder

abstract class DeleteViewBinder<T>(private val itemLayoutId: Int) : ItemViewBinder<T, SimpleRcvViewHolder>(), DeleteVB {
    private var isSelectAll: Boolean = false
    private var currentStatus: Int = NORMAL

    protected val deleteMap: MutableMap<Int, Boolean>? = mutableMapOf()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(itemLayoutId, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: T) {
        convert(holder, item)
    }

    protected abstract fun convert(holder: SimpleRcvViewHolder, data: T)

    /**
     * Clamps any negative position to 0 so the result can be used as a list index.
     */
    fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int {
        val position = getPosition(viewHolder)
        return if (position < 0) 0 else position
    }

    /**
     * Switching mode drops all marks and the select-all flag, then redraws every row.
     */
    override fun changeDeleteStatus(status: Int) {
        isSelectAll = false
        deleteMap?.clear()
        currentStatus = status
        adapter.notifyDataSetChanged()
    }

    override fun checkDelete(position: Int): Boolean {
        return if (deleteMap?.containsKey(position)!!) deleteMap[position]!! else false
    }

    override fun setDeleteStatus(position: Int, deleteStatus: Boolean) {
        deleteMap?.put(position, deleteStatus)
    }

    override fun isShowDelete(): Boolean {
        return currentStatus == DELETE
    }

    /**
     * Writes the flag for each index of the current items only, so items added afterwards start
     * unmarked.
     */
    override fun selectAll(isSelectAll: Boolean): Boolean {
        this.isSelectAll = isSelectAll
        deleteMap?.let {
            adapter.items.forEachIndexed { index, _ ->
                it[index] = isSelectAll
            }
        }
        adapter.notifyDataSetChanged()
        return isSelectAll
    }

    fun doDelete(): List<Any> {
        val deletedItems = mutableListOf<Any>()
        // Items are collected first and removed afterwards; removing inside this loop would shift
        // indexes, e.g. with marks on 0 and 2, removing item 0 first would make key 2 point at the
        // old item 3.
        deleteMap?.forEach {
            if (it.value) {
                val item = adapter.items[it.key]
                deletedItems.add(item!!)
            }
        }
        deletedItems.forEach {
            adapter.items.remove(it)
        }
        deleteMap?.clear()
        adapter.notifyDataSetChanged()
        return deletedItems
    }

}
