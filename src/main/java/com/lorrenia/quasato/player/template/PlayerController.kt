package com.lorrenia.quasato.player.template

import com.lorrenia.quasato.pag.PagPlayerContainer

/** The template player of a template recording's card. */
interface PlayerController {
    /** Told when the recording's PAG template is loaded, or why it couldn't be. */
    interface PlayCallback {
        fun onPagLoaded(pagPlayerContainer: PagPlayerContainer)

        fun onError(message: String?)
    }
}
