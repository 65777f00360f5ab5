package events

import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.core.log.model.LogRecordBean

/**
 * A song picked on the song pages for the room that opened them: the song ([media]) and where it was picked
 * ([sourceInfo]); the chorus room's page takes it. No file of the first commit holds it; written from that page's
 * reads (nothing built posts it yet).
 */
class FinishPageEvent(val media: Media?, val sourceInfo: LogRecordBean) {
    class Media(val song: SongBean)
}
