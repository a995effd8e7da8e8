/*
 * Base activity that builds a main helper and any extra helpers, then hands them to the lifecycle.
 * onCreate takes the main helper from providerHelper, inflates getLayoutRes, registers each helper
 * as a lifecycle observer and only then calls initData. Extra helpers are also kept in mHelperMap
 * for lookup by class.
 */
package com.veldatia.food.base.mvp

import android.os.Bundle
import android.support.annotation.LayoutRes
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.util.ListUtil

abstract class BaseMVPActivity<P : BaseMVPHelper<V>, V : IMVPListener> : SwipeBackCompatActivity() {

    /**
     * Null when providerHelper returns null, and then no main helper observes the lifecycle.
     */
    protected var mHelper: P? = null
    /**
     * Keyed by the helper's simple class name, so two helpers of the same class keep only the last
     * one added. LinkedHashMap keeps the order they were provided in.
     */
    var mHelperMap: MutableMap<String, BaseMVPHelper<*>> = LinkedHashMap()

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun providerHelper(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the helper already exists while the parent's onCreate
        // runs.
        mHelper = providerHelper()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        mHelper?.let {
            lifecycle.addObserver(it)
        }
        val multipleHelperList = providerMultipleHelper()
        if (!ListUtil.isEmpty(multipleHelperList)) {
            multipleHelperList.forEach {
                lifecycle.addObserver(it)
                val simpleName = it.javaClass.simpleName
                mHelperMap[simpleName] = it
            }
        }
        // Runs last, so initData can rely on the layout and every helper being registered.
        initData(savedInstanceState)
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    /**
     * Default empty list, so subclasses that need no extra helpers leave this alone.
     */
    open fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        return arrayListOf()
    }

    /**
     * Returns the helper stored under T's simple class name, or null when the map is empty, the
     * name is absent or the cast throws.
     */
    private inline fun <reified T : BaseMVPHelper<*>?> findHelper(): T? {
        return try {
            if (!mHelperMap.isEmpty()) {
                if (mHelperMap.containsKey(T::class.java.simpleName)) {
                    return mHelperMap[T::class.java.simpleName] as T
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
