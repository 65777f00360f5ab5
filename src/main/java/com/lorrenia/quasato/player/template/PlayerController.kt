package com.lorrenia.quasato.player.template

import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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

    private var loadJob: Job? = null

    /**
     * Loads [template] for [song] with its pictures and lyric, in [scope]. The PAG engine is a plain
     * stand-in here (no PAG file is rendered): a template it supports is handed back as a container
     * without a file, one it doesn't is reported as an error.
     */
    fun loadTemplate(
        scope: CoroutineScope, song: SongBean, lyricStartOffsetTime: Long?, template: PAGTemplate, pictures: List<String>?,
        lyricPath: String?, chorus: ChorusTemplateBean, callback: PlayCallback
    ) {
        loadJob?.cancel()
        loadJob = scope.launch {
            if (template.checkSupportPAG()) callback.onPagLoaded(PagPlayerContainer(null))
            else callback.onError("unsupported template")
        }
    }

    /** Stops a template load still going and forgets the progress source. */
    fun release() {
        loadJob?.cancel()
        loadJob = null
        progressProvider = null
    }
}
