/*
 * String keys under which Configurator's with* setters store values and AppBuild reads them back;
 * a value is found only under the exact key it was stored with.
 */
package com.veldatia.food.app;

public class AppConstant {

    public final static String APPLICATION = "Application";

    /**
     * Key for the interceptor list set by withInterceptor and read by getInterceptors.
     */
    public final static String RESPONSE_INTERCEPTOR = "interceptor";

    public final static String VERSION_NAME = "version_name";

    public final static String VERSION_CODE = "version_code";

    public final static String DEBUG = "debug";

    public static final String APPLICATION_HANDLER = "application_handler";

    /**
     * HTTP 白名单
     */
    public final static String HTTP_WHITE_LIST = "http_white_list";

    public final static String CURRENT_BROWSER_URL = "current_browser_url";

    public static final String REQUEST_TOKEN = "request_token";

    public static final String REQUEST_USERKEY = "request_userKey";

    public static final String LOGIN_USER_JSONOBJECT = "login_user_jsonobject";
}
