/*
 * Holds one process-wide AppConfig, created lazily through the private Holder object, whose map
 * keeps arbitrary key-value pairs in memory only. Callers put a value, read it back with
 * getNoDelete and remove it with delete.
 */
package com.veldatia.food.helper

import java.util.HashMap

/**
 * AppConfig 负责保存应用的通用配置
 */
class AppConfig {

    /**
     * 临时存储对象成员变量
     */
    private val mParams = HashMap<Any, Any?>()

    companion object {

        /**
         * 获取AppConfig单例对象
         */
        val instance: AppConfig
            get() = Holder.APP_CONFIG
    }

    /**
     * 使用内部类的方式实现单例
     */
    private object Holder {
        val APP_CONFIG = AppConfig()
    }

    /**
     * 写入内存，存储生命周期：app被kill后消失
     *
     * @param key   存储Key
     * @param value 被存储内容
     */
    fun put(key: Any, value: Any?) {
        mParams[key] = value
    }

    /**
     * 读取存储的内容，不执行删除动作
     *
     * @param key 存储key
     * @return 存储key对应的Value；如果存储中没有对应值，返回空字符串
     */
    fun getNoDelete(key: Any): Any? {
        // A key stored with a null value still counts as present, so getNoDelete returns null for
        // it, while an absent key gives the empty string.
        return if (mParams.containsKey(key)) {
            mParams[key]
        } else ""

    }


    /**
     * 删除集合中的参数
     *
     * @param key 配置中参数的Key
     */
    fun delete(key: Any) {
        if (mParams.containsKey(key)) {
            mParams.remove(key)
        }
    }


}
