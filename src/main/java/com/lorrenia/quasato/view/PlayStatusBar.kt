package com.lorrenia.quasato.view

/** The play status bar of general.player under the package these importers name. */
typealias PlayStatusBar = com.lorrenia.quasato.general.player.PlayStatusBar
