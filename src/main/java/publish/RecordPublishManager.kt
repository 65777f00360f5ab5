package publish

import android.content.Context
import androidx.fragment.app.Fragment
import app.core.Recording
import com.lorrenia.baserecord.interfaces.RecordPublishCallBack
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.publish.edit.UpdateRecordInfoActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.recorderinterfacelib.model.RalviRaDraftInfo
import draft.DraftManager

/**
 * Saves a finished take as a local draft (DraftManager; the draft's JSON is its RalviRaDraftInfo, version 1) and publishes
 * it the way the built pages do: the saved draft goes on to the record info page (UpdateRecordInfoActivity), whose Done
 * opens the share page. The first commit holds no request that uploads a take, so the draft's row id stands for the
 * recording's id.
 */
object RecordPublishManager {

    /** The drafts stay on this device (the first commit holds no cloud-draft request): there is nothing to prepare. */
    fun prepareCloudSave() {
    }

    /**
     * Keeps the take as a draft of the current user; a take opened from a draft replaces it. A temporary draft is hidden
     * (the publish that was not completed). [notify] tells [callBack] of the result.
     */
    fun saveDraft(
        callBack: RecordPublishCallBack<RalviRaInfo>?,
        ralviRaInfo: RalviRaInfo,
        notify: Boolean,
        editStep: String? = null,
        canShowAd: Boolean = false,
        isTempDraft: Boolean = false
    ): Recording {
        ralviRaInfo.isTempDraft = isTempDraft
        val draft = (if (ralviRaInfo.draftId > 0) DraftManager.getInstance().getRecording(ralviRaInfo.draftId) else null)
            ?: Recording()
        val media = ralviRaInfo.mediaInfo
        draft.userId = UserManager.getCurrentUserId()
        draft.songId = media?.songId
        draft.songName = media?.songName
        draft.mediaType = ralviRaInfo.getMediaTypeString()
        draft.path = ralviRaInfo.audioInfo.composeAudioFileOutputPath ?: ralviRaInfo.audioInfo.audioVocal?.path
        draft.coverUrl = ralviRaInfo.audioInfo.audioVocal?.coverUrl
        draft.duration = ralviRaInfo.getRealRecordTime()
        draft.hidden = isTempDraft
        draft.draftType = 1
        DraftManager.getInstance().update(draft)
        ralviRaInfo.draftId = draft.id ?: 0
        if (draft.recordingId == null) draft.recordingId = draft.id.toString()
        draft.draftJson = GsonUtils.toJson(RalviRaDraftInfo().also { it.ralviRaInfo = ralviRaInfo })
        DraftManager.getInstance().update(draft)
        if (notify) callBack?.success("save", ralviRaInfo, editStep)
        return draft
    }

    /** Saves the take's draft and opens its record info page from [callBack]'s page; without a page it fails. */
    fun publish(callBack: RecordPublishCallBack<RalviRaInfo>?, ralviRaInfo: RalviRaInfo, notify: Boolean) {
        val context: Context? = (callBack as? Fragment)?.activity ?: callBack as? Context
        if (context == null) {
            callBack?.onPublishFailed(null)
            return
        }
        val draft = saveDraft(null, ralviRaInfo, false)
        val bean = PublishRecordBean()
        bean.recordingDbId = draft.id ?: -1
        bean.recordingId = draft.recordingId
        bean.songId = draft.songId
        bean.songName = draft.songName
        bean.coverImage = draft.coverUrl
        bean.mediaType = draft.mediaType
        bean.duration = draft.duration
        bean.score = ralviRaInfo.score
        UpdateRecordInfoActivity.Launcher.launch(context, ralviRaInfo.isChorusInvite, draft.recordingId!!, bean)
        if (notify) callBack?.success("public", ralviRaInfo, null)
    }
}
