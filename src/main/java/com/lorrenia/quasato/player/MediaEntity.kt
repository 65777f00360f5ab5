package com.lorrenia.quasato.player

/** A media that a [MediaPlayer] plays: a file or stream at its address. */
class MediaEntity(val url: String)
