package converter

import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.general.bean.Recordings

/** Makes the chat card of a recording (its id, cover, song and singer), as the chat's post picker sends it. */
object RecordingConverter {

    /** Null when there is no recording. The card's type is 2 for a collab and 1 for any other. */
    @JvmStatic
    fun toChatRecordingBean(recordings: Recordings?): ChatRecordingBean? {
        val recording = recordings?.recording ?: return null
        return ChatRecordingBean().apply {
            recordingId = recording.id
            coverUrl = recording.cover_image
            songName = recordings.songName
            songId = recordings.song?.id
            userId = recordings.userId
            stageName = recordings.user?.stageName
            avatar = recordings.user?.avatar
            recordingType = if (recording.isCollabInvite) 2 else 1
        }
    }
}
