/*
 * Holds fixed app-download and share-image links, and builds a food's detail page URL, using the
 * QA host when BlackTech.getApiEnvironment() returns "QA" and the production host otherwise.
 */
package com.veldatia.food.url

import android.text.TextUtils
import com.veldatia.food.util.BlackTech

const val URL_APP_DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.veldatia.one&g_f=991653"
const val URL_APP_DOWNLOAD_IMAGE = "http://img.example/house/u/one/ad/share_weibo.png"

/**
 * Web page of a food; the QA environment uses its own host.
 */
fun getFoodDetail(foodCode: String?): String {
    if (TextUtils.isEmpty(foodCode)) {
        // A null or empty code yields a single space, not an empty string or null.
        return " "
    }
    return if ("QA" == BlackTech.getApiEnvironment()) {
        "https://foodie-qa.example/food-detail?food=${foodCode}"
    } else {
        "https://foodie.example/food-detail?food=${foodCode}"
    }
}
