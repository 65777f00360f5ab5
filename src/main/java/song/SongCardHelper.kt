package song

import android.content.Context
import bus.EventBus
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import events.FinishPageEvent
import events.PartyQueueSongEvent

/** What a song card does when a party room's song picker shows it. */
object SongCardHelper {

    /**
     * Picks [song] (at [index] of its list) for the party room: the room takes it from the sticky
     * [PartyQueueSongEvent] and puts it in its queue (the chorus and magic stage rooms from [FinishPageEvent], with
     * where it was picked, [log]), and the song pages close on [FinishPageEvent].
     */
    @JvmStatic
    fun belvoVel(context: Context?, song: SongBean?, index: Int, log: LogRecordBean?) {
        val media = SMMediaBean().setSong(song ?: return).setIndex(index).setMediaType("audio")
        EventBus.getDefault().postSticky(PartyQueueSongEvent(media))
        EventBus.getDefault().post(FinishPageEvent(FinishPageEvent.Media(song), log ?: LogRecordBean.obtain("", "", index)))
    }
}
