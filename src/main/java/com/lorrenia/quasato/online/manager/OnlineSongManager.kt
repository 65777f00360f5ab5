package com.lorrenia.quasato.online.manager

import bq0.SongHelper
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The songs picked to play in the joined room (its background music): the one playing, and the
 * list. Leaving the host's seat stops the playing song and lets go of the list.
 */
object OnlineSongManager {
    private val songs = ArrayList<Any>()

    private var playing = false

    @JvmStatic
    fun stop() {
        playing = false
    }

    /** Whether [song] is in the list already. */
    @JvmStatic
    fun containsSong(song: Any): Boolean = songs.contains(song)

    /** Adds [song] to the list, once. */
    @JvmStatic
    fun addSong(song: Any) {
        if (!songs.contains(song)) songs.add(song)
    }

    /** The room scene the songs play in ("multi_ktv" while the multi-voice menu is open). */
    var scene: String? = null
        private set

    @JvmStatic
    fun enterScene(scene: String) {
        this.scene = scene
    }

    @JvmStatic
    fun exitScene() {
        scene = null
    }

    @JvmStatic
    fun stopPlayback() = stop()

    /** The live room's song sung now: the head of its song queue (bq0.SongHelper), null when none is. */
    @JvmStatic
    fun getCurrentSong(): SongBean? = SongHelper.currentSong()

    @JvmStatic
    fun release() {
        stop()
        songs.clear()
        selectedSong = null
        checkedSongs.clear()
    }

    /** Told of a song's download progress (0 to 100) while the live song dialog shows. */
    interface OnlineSongListener {
        fun onSongProgress(songCode: String?, progress: Int)
    }

    private val listeners = CopyOnWriteArrayList<OnlineSongListener>()

    @JvmStatic
    fun addListener(listener: OnlineSongListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: OnlineSongListener) {
        listeners.remove(listener)
    }

    /** The list's songs, as the live song dialog lists them. */
    @JvmStatic
    fun getSongs(): List<SongList.Song> = songs.filterIsInstance<SongList.Song>()

    /** How the list plays: the live song dialog's mode tab (0, 1 or 2). */
    var playMode = 0
        private set

    @JvmStatic
    fun setTab(tab: Int) {
        playMode = tab
    }

    /** The song picked to play from the list; picking one plays it. */
    var selectedSong: SongList.Song? = null
        private set

    @JvmStatic
    fun selectSong(position: Int) {
        selectedSong = getSongs().getOrNull(position) ?: return
        playing = true
    }

    private val checkedSongs = HashSet<SongList.Song>()

    /** Ticks or unticks [song] in the list. */
    @JvmStatic
    fun setSongChecked(song: SongList.Song, checked: Boolean) {
        if (checked) checkedSongs.add(song) else checkedSongs.remove(song)
    }

    @JvmStatic
    fun isSongChecked(song: SongList.Song): Boolean = song in checkedSongs
}
