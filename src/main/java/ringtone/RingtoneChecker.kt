package ringtone

import com.lorrenia.quasato.general.bean.PublishRecordBean

/**
 * Whether a just published recording can be clipped into a ringtone, as [RingtoneHelper] decides
 * for the feed's recordings: a published one (it has an id), not a duet invite still waiting for its partner.
 */
object RingtoneChecker {
    @JvmStatic
    fun check(bean: PublishRecordBean?): Boolean {
        if (bean == null || bean.recordingId.isNullOrEmpty()) return false
        return bean.mediaType != "audio_collab_invite" && bean.mediaType != "video_collab_invite"
    }
}
