package events

import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.core.log.model.LogRecordBean

/**
 * A song picked on the song pages for the room that opened them: the song ([media]) and where it was picked
 * ([sourceInfo]); the chorus and magic stage rooms' pages take it, and the song pages close on it. Posted by the song
 * pages' pick (song.SongCardHelper). No file of the first commit holds it; written from those pages' reads.
 */
class FinishPageEvent(val media: Media?, val sourceInfo: LogRecordBean) {
    class Media(val song: SongBean)
}
