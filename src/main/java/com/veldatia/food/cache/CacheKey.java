package com.veldatia.food.cache;

/**
 * Cache keys
 */
public interface CacheKey {

    /**
     * Keys share one namespace, so each string must stay unique among cache entries.
     */
    String CACHE_FOOD_RECORD = "CACHE_FOOD_RECORD";

    /**
     * Home page cache key for the Banner
     */
    String CACHE_HOME_BANNER = "CACHE_HOME_BANNER";

    /**
     * Home page cache key for the articles
     */
    String CACHE_HOME_ARTICLE = "CACHE_HOME_ARTICLE";

    String CACHE_HOME_TOPICS = "CACHE_HOME_TOPICS";
}
