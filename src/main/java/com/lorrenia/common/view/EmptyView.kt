package com.lorrenia.common.view

/** The empty-state view under the name the common module's callers import. */
typealias EmptyView = com.lorrenia.quasato.shared.view.EmptyView
