/*
 * Resolves the page's request with the shared analytics parameters from FriendRelationFormatter.
 */
package com.lorrenia.quasato.shared.web

import com.lorrenia.quasato.shared.analytics.FriendRelationFormatter
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 获取统计参数
 */
class GetAnalyticsParamsHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // commonParams is read on each call, so the page gets its value at the time of the
        // request.
        promise.resolve(FriendRelationFormatter.commonParams)
    }
}
