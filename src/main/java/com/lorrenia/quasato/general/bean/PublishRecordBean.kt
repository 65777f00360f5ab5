package com.lorrenia.quasato.general.bean

import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel
import kotlinx.parcelize.Parcelize

/**
 * A recording on its way to being published: the local draft's id (-1 when it has none), the
 * server's recording id once uploaded, its cover, text, privacy, song and media type
 * ("audio", "video_native", "audio_collab_invite", ...). A collab join also names the recording it
 * joins and that recording's singer. Handed between the publish, cover and share pages.
 */
@Parcelize
class PublishRecordBean @JvmOverloads constructor(
    var recordingDbId: Long = -1,
    var recordingId: String? = null,
    var coverImage: String? = null,
    var description: String? = null,
    var privacy: String? = null,
    var songId: String? = null,
    var mediaType: String? = null,
    var songName: String? = null,
    var duration: Long = 0,
    var score: Int = 0,
    var startRecordingId: String? = null,
    var startRecordingCover: String? = null,
    var userStartRecording: UserModel? = null,
) : Parcelable {

    /** A published recording can go into a playlist; an invite that waits for its partner can't. */
    fun isSupportAddPlayList(): Boolean =
        !recordingId.isNullOrEmpty() && mediaType != "audio_collab_invite" && mediaType != "video_collab_invite"
}
