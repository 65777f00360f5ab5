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

    @JvmStatic
    fun release() {
        stop()
        songs.clear()
    }
}
