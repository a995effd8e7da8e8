/*
 * Defines what a confirm-page helper must do: build the meal tabs, read the chosen kind of meal
 * from them, report the page source and record an analytics event for that choice.
 */
package com.veldatia.food.helper

import android.app.Activity
import android.view.View
import com.veldatia.food.widgets.swipeback.BaseCompatActivity
import com.veldatia.food.widgets.tablayout.BooheeTabLayoutV2

/**
 * Description: 拍摄结果帮助类
 */
abstract class BaseConfirmHelper(activity: Activity) : BaseHelper(activity) {

    /**
     * The cast throws ClassCastException if the activity passed in is not a BaseCompatActivity.
     */
    protected var context: BaseCompatActivity = activity as BaseCompatActivity

    /**
     * 初始化tab相关
     */
    abstract fun initTab(tabLayout: BooheeTabLayoutV2, viewPlaceholder: View)

    /**
     * 获取摄入方式
     */
    abstract fun getKindOfMeal(tabLayout: BooheeTabLayoutV2):String

    /**
     * 获取页面进入方式 page_from
     */
    abstract fun getPageFrom():String

    /**
     * 神策埋点
     */
    abstract fun  sensorsRecord(kindOfMeal:String)

}
