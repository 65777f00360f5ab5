package com.lorrenia.quasato.shared.view

/** The relative layout with press and corner handling under the name this package's importers use. */
typealias EnhancedRelativeLayout = com.lorrenia.quasato.core.view.EnhancedRelativeLayout
