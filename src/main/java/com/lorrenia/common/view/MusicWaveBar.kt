package com.lorrenia.common.view

/** The playing song's wave bars under the name the common module's callers import. */
typealias MusicWaveBar = com.lorrenia.quasato.shared.view.MusicWaveBar
