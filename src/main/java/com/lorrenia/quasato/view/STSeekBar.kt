package com.lorrenia.quasato.view

/** The seek bar with an indicator under the name these importers use. */
typealias STSeekBar = com.lorrenia.quasato.general.view.STSeekBar
