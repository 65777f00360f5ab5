package com.lorrenia.recorder.recorderlib.preview.edit

/** What the publish page's show page asks of the guard that its host may set (`setTelsaVel`): whether playback is held paused. */
interface TelsaVel {
    fun isPlaybackHeld(): Boolean
}
