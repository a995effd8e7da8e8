/*
 * Handles the share_configs response by parsing it into SharePages. When parsing yields a result,
 * it calls the activity's dialog setup and then its share-text setup.
 */
package com.veldatia.food.ui.share

import android.content.Context

import com.veldatia.food.volley.JsonCallback

import org.json.JSONObject

/** 分享*/
class SharePagesCallback(val context: Context,
                         val activity: CommonShareActivity) : JsonCallback(context) {

    override fun ok(jsonObject: JSONObject?) {
        super.ok(jsonObject)
        SharePages.parse(jsonObject.toString(), SharePages::class.java)?.let {
            activity.initShareDialog(it)
            activity.initShareText(it)
        }
    }

}
