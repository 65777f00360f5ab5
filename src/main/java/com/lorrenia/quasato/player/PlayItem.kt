package com.lorrenia.quasato.player

/** A media the feed's player pool plays ([MediaEntity]) under the name the music square gives it. */
typealias PlayItem = MediaEntity
