package com.lorrenia.recorder.recorderlib.view

/** A recommended duet's row as the duet player reports to it: playback progress (ms) and the player's state. */
interface DuetPlayerView {
    fun onProgress(progress: Long, max: Long)

    fun onStateChanged(state: Int)
}
