package com.lorrenia.quasato.view

/** The search bar with its switching hot words: shared.view.search.SearchSwitcherView under the name the home pages import. */
typealias SearchSwitcherView = com.lorrenia.quasato.shared.view.search.SearchSwitcherView
