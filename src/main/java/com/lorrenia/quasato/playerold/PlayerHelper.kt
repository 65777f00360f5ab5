package com.lorrenia.quasato.playerold

/** The player's facade, under the name the older player pages import. */
typealias PlayerHelper = com.lorrenia.quasato.player.PlayerHelper
