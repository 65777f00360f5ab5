package liveroom

import com.lorrenia.livelib.bean.LiveLyricNotifyBean

/**
 * A live room's song lyric as its notifies left it: whether the lyric is open, the last notify
 * applied (its type, song and time), the notify waiting for its play time, the shown mode (0 none,
 * 1 playing, 2 paused), and the song's play position: [pts] (ms) as of the moment it was set,
 * running on while the song plays.
 */
class LyricState {
    @JvmField
    var lyricOpen: Int = 0

    @JvmField
    var mode: Int = 0

    @JvmField
    var pts: Long = 0L

    var type: Int = -1
        private set

    var songId: String? = null
        private set

    var currentSongId: String? = null
        private set

    var lastNotifyTime: Long = 0L
        private set

    /** The notify waiting to be shown, until it is taken ([lastNotify]). */
    var pendingNotify: LiveLyricNotifyBean? = null
        private set

    private var ptsSetAt = 0L
    private var progress = 0f

    val isPlaying: Boolean
        get() = mode == 1

    /** The play time at which the waiting notify shows: its media position. */
    val lyricTime: Long
        get() = pendingNotify?.mediaPts ?: 0L

    /** Takes the waiting notify (null when none waits). */
    val lastNotify: LiveLyricNotifyBean?
        get() = pendingNotify.also { pendingNotify = null }

    fun setLyricOpen(open: Int) {
        lyricOpen = open
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setPts(pts: Long) {
        this.pts = pts
    }

    fun applyNotify(notify: LiveLyricNotifyBean) {
        type = notify.type
        songId = notify.songId
        currentSongId = notify.songId
        lastNotifyTime = notify.time
        pendingNotify = notify
    }

    /** The song is at [pts] now (its progress 0..1 beside). */
    fun updatePlayback(pts: Long, progress: Float) {
        this.pts = pts
        this.progress = progress
        ptsSetAt = System.currentTimeMillis()
    }

    /** The song's play time now, for the stream of [streamUid]: the set position, run on while playing. */
    fun adjustTime(streamUid: Long): Long =
        if (isPlaying && ptsSetAt > 0) pts + (System.currentTimeMillis() - ptsSetAt) else pts

    fun clear() {
        lyricOpen = 0
        mode = 0
        pts = 0L
        type = -1
        songId = null
        currentSongId = null
        lastNotifyTime = 0L
        pendingNotify = null
        ptsSetAt = 0L
        progress = 0f
    }
}
