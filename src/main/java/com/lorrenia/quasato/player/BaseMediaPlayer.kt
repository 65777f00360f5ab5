package com.lorrenia.quasato.player

/** The feed player pool's name for its players: [MediaPlayerCore]. */
typealias BaseMediaPlayer = MediaPlayerCore
