package com.lorrenia.quasato.shared.view

/** The image view with press and corner handling under the name this package's importers use. */
typealias EnhancedImageView = com.lorrenia.quasato.core.view.EnhancedImageView
