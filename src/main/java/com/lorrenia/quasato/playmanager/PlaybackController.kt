package com.lorrenia.quasato.playmanager

/** The play manager's state: whether a song that a list started plays now. */
object PlaybackController {
    private var playing = false

    @JvmStatic
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }
}
