package bq0

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SongBean
import com.melodi.android.melodi.R

/** The live room's song queue: the songs requested for the singer, each with its singing mode. */
object SongHelper {

    @JvmStatic
    val instance: SongHelper get() = this

    private val queue = LinkedHashMap<String, Pair<SongBean, Int>>()

    /** Puts [song] in the queue to be sung in [mode]; a song already there takes the new mode. */
    fun addSong(song: SongBean, mode: Int) {
        val id = song.id ?: return
        queue[id] = song to mode
    }

    /** Requests [song] in its default mode and says how it went: requested, or already requested. */
    @JvmStatic
    /** liveOrderMessage under the name the search's song rows call. */
    fun getLiveOrderText(song: SongBean): String = liveOrderMessage(song)

    fun liveOrderMessage(song: SongBean): String {
        if (isSongOrdered(song.id)) return App.INSTANCE.getString(R.string.live_song_already_requested)
        addSong(song, 0)
        return App.INSTANCE.getString(R.string.live_song_requested)
    }

    /** The song at the head of the queue, the one sung now; null when the queue is empty. */
    @JvmStatic
    fun currentSong(): SongBean? = queue.values.firstOrNull()?.first

    @JvmStatic
    fun isSongOrdered(songId: String?): Boolean = songId != null && queue.containsKey(songId)

    /** Whether a song found by search is in the queue already. */
    @JvmStatic
    fun isInSongList(song: com.lorrenia.quasato.general.bean.SearchSong): Boolean = isSongOrdered(song.id)

    /** Whether [song] is already requested for the singer. */
    @JvmStatic
    fun isRecommended(song: SongBean): Boolean = isSongOrdered(song.id)
}
