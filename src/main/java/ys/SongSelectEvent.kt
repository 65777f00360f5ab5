package ys

import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean

/** "I want to sing it too": a queued song's sing button (KtvQueueItemComponent) picks the song [songId] to order. */
class SongSelectEvent(val songId: String) {
    /** The picked song as the room's singing view model takes it. */
    val media: SMMediaBean get() = SMMediaBean().setMediaType("audio").setSong(SongBean().apply { id = songId })
}
