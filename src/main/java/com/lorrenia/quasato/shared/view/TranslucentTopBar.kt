package com.lorrenia.quasato.shared.view

/** [com.lorrenia.common.view.TranslucentTopBar] under the name these importers use. */
typealias TranslucentTopBar = com.lorrenia.common.view.TranslucentTopBar
