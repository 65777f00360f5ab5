package com.lorrenia.quasato.online.manager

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

    @JvmStatic
    fun release() {
        stop()
        songs.clear()
    }
}
