package com.lorrenia.common.view

/** [com.lorrenia.quasato.shared.view.QuasaToButton] under the name these importers use. */
typealias QuasaToButton = com.lorrenia.quasato.shared.view.QuasaToButton
