package com.lorrenia.common.view.tag

/** The text view with tags before or after its text, under the package its importers name. */
typealias MultiTagTextView = com.lorrenia.quasato.shared.view.tag.MultiTagTextView
