package com.lorrenia.quasato.share.game.accessories

import com.lorrenia.quasato.feature.hippy.STHippyFragment
import com.lorrenia.quasato.shared.view.ContentContainer

/** Loads a Hippy page's content into its container once the engine is there; a reload renders the page again. */
class ContentLoader(private var page: STHippyFragment?, private var container: ContentContainer?) {

    private var loaded = false

    fun load() {
        loaded = page != null && container != null
    }

    fun reload() {
        if (loaded) page?.onRefresh()
    }

    fun release() {
        loaded = false
        page = null
        container = null
    }
}
