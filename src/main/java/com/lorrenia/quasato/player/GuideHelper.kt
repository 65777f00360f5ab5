package com.lorrenia.quasato.player

import events.PlayErrorEvent
import events.PlayStartedEvent
import events.PlayStateEvent

/**
 * Where the playback handler hands the player's notices (started, state, error) and asks for a
 * refresh. No file of the first commit takes these notices up, so they end here.
 */
internal object GuideHelper {
    @JvmStatic
    fun refresh() {
    }

    @JvmStatic
    fun notifyPlayStarted(event: PlayStartedEvent) {
    }

    @JvmStatic
    fun notifyPlayState(event: PlayStateEvent) {
    }

    @JvmStatic
    fun notifyPlayError(event: PlayErrorEvent) {
    }
}
