package bq0

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongWrapBean
import com.melodi.android.melodi.R
import songevent.SongDataChangedEvent
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live room's song queue: the songs requested for the singer, each with its singing mode, and the
 * anchor's ordered list's player: each song's accompaniment downloaded to the cache, the song picked to
 * play, its play state and the list's play mode.
 */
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

    /** Told of a song's download progress (0 to 100; -1 when the download failed). */
    interface Listener {
        fun onSongDownProgress(songId: String?, progress: Int)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    private val wraps = HashMap<String, SongWrapBean>()

    /** The ordered list's rows: the queue's songs in order, each in its row's wrapper (kept while it is queued). */
    @JvmStatic
    fun getSongQueue(): MutableList<Any> = queue.values.mapTo(ArrayList<Any>()) { (song, _) ->
        wraps.getOrPut(song.id!!) { SongWrapBean(song) }
    }

    /** The songs of the ordered list. */
    @JvmStatic
    fun getPlaylist(): List<SongBean> = queue.values.map { it.first }

    @JvmStatic
    fun removeSong(songId: String) {
        queue.remove(songId)
        wraps.remove(songId)
        if (songId == playingSongId) {
            playingSongId = null
            playState = 0
        }
    }

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** How the ordered list plays on: 0, 1 or 2, as the list's mode button cycles them. */
    private var playMode = 0

    @JvmStatic
    fun getPlayMode(): Int = playMode

    @JvmStatic
    fun setPlayMode(mode: Int) {
        playMode = mode
    }

    private val progress = ConcurrentHashMap<String, Int>()

    private fun songFile(songId: String) = File(File(App.INSTANCE.cacheDir, "live_songs"), songId)

    /** The song's download progress, 0 to 100; 100 once its file is in the cache, -1 when none was made. */
    @JvmStatic
    fun getDownloadProgress(songId: String?): Int {
        songId ?: return -1
        progress[songId]?.let { return it }
        return if (songFile(songId).exists()) 100 else -1
    }

    @JvmStatic
    fun isDownloaded(songId: String?): Boolean = getDownloadProgress(songId) >= 100

    @JvmStatic
    fun isDownloading(song: SongBean?): Boolean {
        val p = song?.id?.let { progress[it] } ?: return false
        return p in 0..99
    }

    /** Fetches the song's accompaniment into the cache, telling the listeners how far it got. */
    @JvmStatic
    fun downloadSong(song: SongBean) {
        val id = song.id ?: return
        val url = song.instrumental
        if (isDownloading(song) || isDownloaded(id) || url.isNullOrEmpty()) return
        progress[id] = 0
        FileDownloader.getImpl().create(url).setPath(songFile(id).path).setListener(object : FileDownloadLargeFileListener() {
            override fun pending(task: BaseDownloadTask, soFar: Long, total: Long) {}

            override fun progress(task: BaseDownloadTask, soFar: Long, total: Long) {
                if (total > 0) report(id, (soFar * 99 / total).toInt())
            }

            override fun paused(task: BaseDownloadTask, soFar: Long, total: Long) {
                report(id, -1)
            }

            override fun completed(task: BaseDownloadTask) {
                report(id, 100)
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                report(id, -1)
            }

            override fun warn(task: BaseDownloadTask) {}
        }).start()
    }

    private fun report(songId: String, value: Int) {
        if (value < 0) progress.remove(songId) else progress[songId] = value
        listeners.forEach { it.onSongDownProgress(songId, value) }
        if (value >= 100 || value < 0) {
            progress.remove(songId)
            rxbus.EventBus.getDefault().post(SongDataChangedEvent())
        }
    }

    private var playingSongId: String? = null

    /** 1 while the picked song plays, 0 otherwise. */
    private var playState = 0

    @JvmStatic
    fun getPlayState(): Int = playState

    @JvmStatic
    fun isCurrentSong(songId: String?): Boolean = songId != null && songId == playingSongId

    /**
     * Picks [song] to play. A downloaded song starts at once when [force] is set; otherwise it is
     * picked and waits. The rows are told to redraw.
     */
    @JvmStatic
    fun playSong(song: SongBean, force: Boolean) {
        val id = song.id ?: return
        if (!isDownloaded(id)) return
        if (playingSongId == id && !force) {
            playState = if (playState == 1) 0 else 1
        } else {
            playingSongId = id
            playState = 1
        }
        rxbus.EventBus.getDefault().post(SongDataChangedEvent())
    }
}
