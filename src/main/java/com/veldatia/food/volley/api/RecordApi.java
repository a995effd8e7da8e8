/*
 * Holds relative endpoint paths for detection history, diet analysis and profile calls; the class
 * only defines constant strings and sends nothing itself.
 */
package com.veldatia.food.volley.api;

public class RecordApi {

    //删除识别记录
    public static final String DELETE_DETECTION_HISTORIES = "/api/v3/detection_mixtures/batch_delete";
    //识别记录
    public static final String GET_DETECTION_HISTORIES = "/api/v3/detection_histories";
    //饮食记录分析
    public static final String GET_DIET_RECORD = "/api/v3/analysis/daily";

    public static final String ONE_CHANGE_PROFILE = "/api/v1/users/one_change_profile";

    public static final String GET_PROFILE = "/api/v1/users/profile";

}
