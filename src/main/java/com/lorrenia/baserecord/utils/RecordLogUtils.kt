/*
 * Sends the recording and publish pages' analytics events through AnalyticsLogger. Every public
 * method feeds the private log, which builds one Params from the caller's map, then that method's
 * own named pairs, then the song id.
 */
package com.lorrenia.baserecord.utils

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsLogger

/** The publish page's analytics: each event with the page's map of the recording's parameters. */
object RecordLogUtils {
    /**
     * A null map adds nothing, while a null info, or one without media info, still puts song_id
     * with null as its value.
     */
    private fun log(event: String, map: Map<String, Any?>?, info: RalviRaInfo?, vararg extra: Pair<String, Any?>) {
        val params = AnalyticsLogger.Params()
        map?.forEach { (key, value) -> params.put(key, value) }
        // Extras go in after the map's entries, and song_id goes in after both.
        extra.forEach { (key, value) -> params.put(key, value) }
        params.put("song_id", info?.mediaInfo?.songId)
        AnalyticsLogger.log(event, params)
    }

    fun logPreviewAction(page: String?, action: String, source: String?, map: Map<String, Any?>?, info: RalviRaInfo?) =
        log(action, map, info, "page" to page, "source" to source)

    /**
     * No map is passed, so the event carries only song_id.
     */
    fun logEditClick(info: RalviRaInfo?, event: String) = log(event, null, info)

    fun logNextClick(map: Map<String, Any?>?, info: RalviRaInfo?) = log("song_edit_click_next", map, info)

    fun logRestartRecord(page: String?, action: String, source: String?, map: Map<String, Any?>?, info: RalviRaInfo?) =
        log(action, map, info, "page" to page, "source" to source)

    fun logSaveResult(
        page: String?, action: String, source: String?, recordMode: String?, result: String, reason: String,
        map: Map<String, Any?>?, info: RalviRaInfo?, editStep: String?
    ) = log(action, map, info, "page" to page, "source" to source, "record_mode" to recordMode, "result" to result,
        "reason" to reason, "edit_step" to editStep)

    /**
     * The result is derived from the reason: "success" gives "success", and any other reason, such
     * as "timeout", gives "failed".
     */
    fun logPublishResult(
        page: String?, action: String, videoMode: String?, recordMode: String?, accompanyMode: String?,
        publishStep: Int, shareCount: Int, inviteCount: Int, reason: String, map: Map<String, Any?>?, info: RalviRaInfo?
    ) = log(action, map, info, "page" to page, "video_mode" to videoMode, "record_mode" to recordMode,
        "accompany_mode" to accompanyMode, "publish_step" to publishStep, "share_count" to shareCount,
        "invite_count" to inviteCount, "result" to if (reason == "success") "success" else "failed", "reason" to reason)
}
