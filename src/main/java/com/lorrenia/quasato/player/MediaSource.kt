package com.lorrenia.quasato.player

/** ExoPlayer's media source, under the name the media manager's callers use. */
typealias MediaSource = com.google.android.exoplayer2.source.MediaSource
