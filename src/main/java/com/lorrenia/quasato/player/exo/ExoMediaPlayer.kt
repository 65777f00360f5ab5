package com.lorrenia.quasato.player.exo

/** The app's ExoPlayer-based player, under the name the mix feed's test card imports. */
typealias ExoMediaPlayer = com.lorrenia.quasato.player.MediaPlayerCore
