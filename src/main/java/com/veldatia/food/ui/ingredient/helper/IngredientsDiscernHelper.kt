/*
 * Sends one uploaded image key to the photo-recognition endpoint with the account token, then
 * opens `AnalysisResultsActivity` and finishes the host activity. When the response parses and
 * `detect_success` is true, it passes the response JSON with flag false. A null response, a
 * request error, a parse result of null or a failed detection all pass flag true with an empty
 * string. After `setDestory` is called, neither path navigates.
 */
package com.veldatia.food.ui.ingredient.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View

import com.android.volley.VolleyError
import com.veldatia.food.home.camera.helper.BaseDiscernHelper
import com.veldatia.food.home.model.PhotoDiscernResp
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.view.ScanRotateView
import com.veldatia.food.volley.client.BooheeDiscernClient
import com.veldatia.food.volley.client.FormText
import com.veldatia.food.volley.client.ResponseListener
import com.veldatia.food.volley.client.VolleyUtil
import com.veldatia.uploader.QiniuModel
import com.google.gson.JsonObject

import java.util.ArrayList

class IngredientsDiscernHelper(activity: Activity) : BaseDiscernHelper(activity) {
    /**
     * Checked before every navigation, so a response that arrives after `setDestory` neither
     * starts an activity nor finishes the host.
     */
    private var isDestory = false

    override fun discernPicture(infos: List<QiniuModel>, mealType: String) {
        // Exactly one upload is accepted. An empty list or several uploads only show a toast and
        // send no request.
        if (infos.size == 1) {
            val info = infos[0]
            // The token goes into the query string, while the image reference travels in the form
            // body.
            val url = PhotoDiscernRepository.photoDiscernApiUrl + "?token=" + AccountUtils
                    .getToken()
            discernPicture(url, info)
        } else {
            BHToastUtil.show("上传图片识别失败,请退出重试")
        }
    }

    override fun animateStart(view: View) {
        (view as ScanRotateView).animateStart()
    }

    override fun animateStop(view: View) {
        view as ScanRotateView
    }

    override fun setDestory() {
        isDestory = true
    }

    @SuppressLint("CheckResult")
    private fun discernPicture(url: String, info: QiniuModel) {
        VolleyUtil.initialize(mActivity)
        val list: MutableList<FormText> = ArrayList()
        // The only form field is `qiniu_key`, carrying the key of the uploaded file.
        list.add(FormText("qiniu_key", info.key))
        BooheeDiscernClient.build(url)
                .postFormMiNongApi(list, object : ResponseListener<JsonObject> {
                    override fun onResponse(resp: JsonObject?) {
                        Log.e("==suc==", resp?.toString())
                        if (resp != null) {
                            // The JSON object is reparsed through its string form into
                            // `PhotoDiscernResp`, and `goResult` handles a null parse result.
                            val data = FastJsonUtils.fromJson(resp.toString(), PhotoDiscernResp::class.java)
                            goResult(data)
                        } else {
                            goResultEmpty()
                        }
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        goResultEmpty()
                    }
                })
    }

    private fun goResultEmpty() {
        if (!isDestory) {
            // Flag true with an empty payload tells the results screen there is no usable
            // analysis.
            AnalysisResultsActivity.start(mActivity, true, "")
            mActivity.finish()
        }
    }

    private fun goResult(result: String) {
        if (!isDestory) {
            // Flag false marks a successful analysis, with `result` holding the serialized
            // response.
            AnalysisResultsActivity.start(mActivity, false, result)
            mActivity.finish()
        }
    }

    private fun goResult(resp: PhotoDiscernResp?) {
        if (resp == null) {
            goResultEmpty()
        } else {
            // Only a successful detection is forwarded. A parsed response with `detect_success`
            // false is routed the same way as a network error.
            if (resp.detect_success) {
                val respStr = FastJsonUtils.toJson(resp)
                goResult(respStr)
            } else {
                goResultEmpty()
            }
        }
    }
}
