package com.lorrenia.quasato.playerold

/** The audio player's controller, under the name the older player pages import. */
typealias PlayerManager = com.lorrenia.quasato.player.AudioPlayerController
