package com.lorrenia.quasato.core.view

/** The pull-to-refresh layout that leaves horizontal drags to its children, under the name these importers use. */
typealias CompatSwipeRefreshLayout = com.lorrenia.quasato.shared.view.FixTouchConflictSwipeRefreshLayout
