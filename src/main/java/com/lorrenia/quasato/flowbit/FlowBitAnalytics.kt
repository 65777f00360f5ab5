/*
 * Sends dynamic_rec analytics events through AnalyticsTracker, each carrying its parameters in a
 * fresh ArrayMap. The two scene methods build the same three keys (scene_name, recommend_id,
 * r_info). logSceneClick passes them to the tracker's show call, and logSceneEvent passes them to
 * its click call. The last two methods log named events through logEvent with a single parameter
 * each.
 */
package com.lorrenia.quasato.flowbit

import analytics.AnalyticsTracker
import androidx.collection.ArrayMap

internal object FlowBitAnalytics {

    fun logSceneClick(
        currentPage: String,
        type: String,
        recommendId: String,
        rInfo: String
    ) {
        AnalyticsTracker.getInstance().show(currentPage, "dynamic_rec", null, ArrayMap<String, Any?>().apply {
            put(
                "scene_name",
                type
            )
            put(
                "recommend_id",
                recommendId
            )
            put(
                "r_info",
                rInfo
            )
        })
    }

    fun logSceneEvent(
        currentPage: String,
        type: String,
        recommendId: String,
        rInfo: String
    ) {
        AnalyticsTracker.getInstance().click(currentPage, "dynamic_rec", null, ArrayMap<String, Any?>().apply {
            put(
                "scene_name",
                type
            )
            put(
                "recommend_id",
                recommendId
            )
            put(
                "r_info",
                rInfo
            )
        })
    }

    /**
     * Logs the return_success event with the scene name as its only parameter.
     */
    fun logReturnSuccess(scene_name: String) {
        AnalyticsTracker.getInstance().logEvent(null, "return_success", "dynamic_rec", null, ArrayMap<String, Any?>().apply {
            put("scene_name", scene_name)
        })
    }

    /**
     * Logs the request event. scene_id goes under the key occasion_id as an Int, not as a string.
     */
    fun logOccasionRequest(scene_id: Int) {
        AnalyticsTracker.getInstance().logEvent(
            null,
            "request",
            "dynamic_rec",
            null,
            ArrayMap<String, Any?>().apply {
                put(
                    "occasion_id",
                    scene_id
                )
            })
    }

}
