package vd0

import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean

/** Hands a song or recording on to the singing screens. */
object SongPlayer {

    /**
     * The media to sing [recordings] with: its song, and the recording and singer it joins when it
     * holds one. [index] is its place in the list it was picked from (-1: none).
     */
    @JvmStatic
    fun getRecordSMMediaBean(recordings: Recordings?, index: Int): SMMediaBean {
        val media = SMMediaBean().setSong(recordings?.song).setIndex(index)
        recordings?.recording?.let { media.setRecording(it).setUser(recordings.user).setUserInvite(recordings.user_invite) }
        return media
    }
}
