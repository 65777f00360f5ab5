package com.lorrenia.quasato.player.template

import com.lorrenia.quasato.pag.PagPlayerContainer

/** The template player of a template recording's card: where its playback stands comes from [setProgressProvider]. */
class PlayerController {
    /** Told when the recording's PAG template is loaded, or why it couldn't be. */
    interface PlayCallback {
        fun onPagLoaded(pagPlayerContainer: PagPlayerContainer)

        fun onError(message: String?)
    }

    private var progressProvider: (() -> Long)? = null

    /** Where the recording's audio stands, in ms, as the card's player reports it. */
    fun setProgressProvider(provider: () -> Long) {
        progressProvider = provider
    }
}
