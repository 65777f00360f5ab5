package com.lorrenia.quasato.general.view

/** The round progress bar under the package the family album's upload row and the capture dialogs import. */
typealias RoundProgressBar = com.lorrenia.quasato.shared.view.RoundProgressBar
