/*
 * Forwards a loaded PAG container from the player controller straight to the PlayerStateListener's
 * onPagPlayerReady; the error callback has an empty body.
 */
package com.lorrenia.quasato.trend.square

import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.player.template.PlayerController
import playback.PlayerStateListener

class PagPlayerCallback(private val playerStateListener: PlayerStateListener) :
    PlayerController.PlayCallback {
    override fun onPagLoaded(pagPlayerContainer: PagPlayerContainer) {
        playerStateListener.onPagPlayerReady(pagPlayerContainer)
    }

    override fun onError(message: String?) {
    }
}
