/*
 * Fetches a page's share settings from the API and hands the parsed SharePages to a callback.
 */
package com.veldatia.food.datalayer

import android.content.Context
import com.veldatia.food.ui.share.SharePages
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.client.BooheeClient
import org.json.JSONObject

object SharePagesHelper {

    /**
     * Values for page_type in getSharePages.
     */
    const val DIET_ACTIVITY_RECORD = "diet_activity_record" // 饮食记录页面分享按钮
    const val CAMERA_ANALYZE_FOOD = "camera_analyze_food" // 相机识别食物结果页的分享按钮
    const val CAMERA_BURDEN = "camera_burden" // 热量负担页面分享按钮

    const val SHARE_PAGES_URL = "/api/v1/share_configs"

    /**
     * page_type is appended to the query as given. response runs only when the request succeeds
     * and parsing gives a non-null result.
     */
    fun getSharePages(context: Context, page_type: String, response: (SharePages) -> Unit) {

        BooheeClient.build("bingo")
                .get("$SHARE_PAGES_URL?page_type=$page_type", object : JsonCallback(context) {
                    override fun ok(json: JSONObject?) {
                        super.ok(json)
                        // A null json turns into the text "null" here, so it reaches parse instead
                        // of failing on the call.
                        SharePages.parse(json.toString(), SharePages::class.java)?.let {
                            response(it)
                        }

                    }
                }, context)
    }
}
