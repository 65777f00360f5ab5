package com.lorrenia.quasato.playerold.playlist

/** The player's list, under the name the older player pages import. */
typealias PlaylistManager = playlist.PlayingHelper
