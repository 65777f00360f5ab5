package com.lorrenia.quasato.video.model

/** A sentence of a duet's lyric: who sings it (1, 2, or 3 for both) and its span in ms. */
class CollabSentenceBean(val player: Int, val start: Long, val end: Long)
