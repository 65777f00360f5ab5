/*
 * Collects analytics for recording, cover, effect, editing, saving and transfer steps. Each method
 * puts its arguments under fixed keys, nulls included, and hands them to AnalyticsTracker.
 * Depending on the method, the call goes to logEvent, logClick or logShow. The object keeps no
 * state. One method also rewrites a stored draft so that later reports use a new page value.
 */
package stats

import analytics.AnalyticsTracker
import android.text.TextUtils
import app.core.MelodiApplication as BaseApplication
import app.util.collections.ParamMap
import com.lorrenia.recorderinterfacelib.model.RalviRaDraftInfo
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import draft.DraftManager

/**
 * 录制页面统计上报
 */
object RecordingStats {

    /** A failed publish of a draft is retried from the page named. */
    @JvmStatic
    fun recordRetry(recordingDbId: Long, page: String?) {
        val param = ParamMap<String, Any?>()
        // The draft's database id is the only parameter sent with the publish_retry event.
        param.put("recording_db_id", recordingDbId)
        AnalyticsTracker.getInstance().logEvent("recording", "publish_retry", page, param)
    }

    /**
     * 录制 change cover 事件
     */
    @JvmStatic
    fun reportCoverChanged(page: String?, recordingId: String?, songId: String?, result: Boolean, channel: Int) {
        val param = ParamMap<String, Any?>()
        param.put("recording_id", recordingId)
        param.put("song_id", songId)
        param.put("result", result)
        param.put("choose_channel", channel)
        // This goes through logEvent with the caller's page, while reportCoverChangeResult uses
        // logClick with a null page.
        AnalyticsTracker.getInstance().logEvent(
            "recording",
            "change_cover",
            page,
            param
        )
    }

    /**
     * 切换封面结果
     */
    @JvmStatic
    fun reportCoverChangeResult(recordingId: String?, songId: String?, channel: Int, result: String?) {
        val param = ParamMap<String, Any?>()
        // An empty or null id is stored as "", so these keys always hold a string; the channel is
        // stored under "channel" here but under "choose_channel" in reportCoverChanged.
        param.put("recording_id", if (TextUtils.isEmpty(recordingId)) "" else recordingId)
        param.put("song_id", if (TextUtils.isEmpty(songId)) "" else songId)
        param.put("channel", channel)
        param.put("result", result)
        AnalyticsTracker.getInstance().logClick(
            "recording",
            "change_cover",
            null,
            param
        )
    }

    /**
     * Category and action come from the caller; all eleven values are stored unchanged under their
     * keys and logged as a click.
     */
    @JvmStatic
    fun reportRecordingEvent(
        category: String?,
        action: String?,
        page: String?,
        songId: String?,
        mediaType: String?,
        filter: String?,
        audioEffect: String?,
        camera: Int,
        isPublic: Int,
        coverChange: Int,
        description: Int,
        recordingLength: Long,
        reason: String?,
        beautyEnable: Int
    ) {
        val param = ParamMap<String, Any?>()
        param.put("song_id", songId)
        param.put("media_type", mediaType)
        param.put("filter", filter)
        param.put("audio_effect", audioEffect)
        param.put("camera", camera)
        param.put("public", isPublic)
        param.put("cover_change", coverChange)
        param.put("description", description)
        param.put("recording_length", recordingLength)
        param.put("reason", reason)
        param.put("beauty_enable", beautyEnable)//美颜开关
        AnalyticsTracker.getInstance().logClick(category, action, page, param)
    }

    @JvmStatic
    fun reportSaveEvent(
        category: String?,
        action: String?,
        page: String?,
        songId: String?,
        mediaType: String?,
        recordingLength: Long,
        saveTime: Long,
        saveSize: Long
    ) {
        // The map is built inline from five key and value pairs instead of a ParamMap.
        AnalyticsTracker.getInstance().logClick(category, action, page, MapUtils.of(
            "song_id", songId,
            "media_type", mediaType,
            "recording_length", recordingLength,
            "save_time", saveTime,
            "save_size", saveSize
        ))
    }

    @JvmStatic
    fun reportEvent(category: String?, action: String?, page: String?) {
        // A show event with no parameters.
        AnalyticsTracker.getInstance().logShow(category, action, page, null)
    }

    @JvmStatic
    fun reportTransferEvent(
        category: String?,
        action: String?,
        page: String?,
        costTime: Long,
        size: Long,
        mediaType: String?,
        reason: String?,
        extraCode: Int
    ) {
        val param = ParamMap<String, Any?>()
        // The network type is read when the report is made, not when the transfer happened.
        param.put("network", NetworkUtils2.getNetworkType(BaseApplication.getContext()))
        param.put("cost_time", costTime)
        param.put("size", size)
        param.put("media_type", mediaType)
        param.put("reason", reason)
        // extraCode is stored under the key "c1".
        param.put("c1", extraCode)
        AnalyticsTracker.getInstance().logEvent(category, action, page, param)
    }

    @JvmStatic
    fun reportTransferFailed(
        category: String?,
        action: String?,
        page: String?,
        costTime: Long,
        size: Long,
        reason: String?
    ) {
        // Same as reportTransferEvent but without media_type and c1.
        val param = ParamMap<String, Any?>()
        param.put("network", NetworkUtils2.getNetworkType(BaseApplication.getContext()))
        param.put("cost_time", costTime)
        param.put("size", size)
        param.put("reason", reason)
        AnalyticsTracker.getInstance().logEvent(category, action, page, param)
    }

    @JvmStatic
    fun reportChangeEffect(page: String?, songId: String?, audioEffect: String?) {
        val param = ParamMap<String, Any?>()
        param.put("song_id", songId)
        param.put("audio_effect", audioEffect)
        // This event is filed under category "preview", not "recording".
        AnalyticsTracker.getInstance().logClick(
            "preview",
            "change_effect",
            page,
            param
        )
    }

    @JvmStatic
    fun reportEditDone(page: String?) {
        // The finish of an edit is logged as a click, while reportEditStart logs a show.
        AnalyticsTracker.getInstance().logClick(
            "edit",
            "done", page, null
        )
    }

    @JvmStatic
    fun reportEditStart(page: String?) {
        AnalyticsTracker.getInstance().logShow(
            "edit",
            "edit", page, null
        )
    }


    /**
     * 从 draft 里面更新 page
     */
    @JvmStatic
    fun updateDraftLogPage(draftId: Long, page: String?) {
        // If no draft exists for the id, nothing changes.
        val draft = DraftManager.getInstance().getRecording(draftId) ?: return
        // The JSON is parsed according to draftType; a failed parse or a missing log entity makes
        // the method return without writing.
        val recData = RalviRaDraftInfo.fromJsonStr(draft.draftJson, draft.draftType)
        if (recData?.logUploadRecordEntity == null) {
            return
        }
        recData.logUploadRecordEntity?.page = page
        // The page is set first and then the whole draft info is serialized again, so update
        // stores the new page together with all other fields.
        draft.draftJson = GsonUtils.toJson(recData)
        DraftManager.getInstance().update(draft)
    }

}
