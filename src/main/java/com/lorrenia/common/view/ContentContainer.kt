package com.lorrenia.common.view

/** The content container (content with its loading, empty and warning views) under the name the common module's callers import. */
typealias ContentContainer = com.lorrenia.quasato.shared.view.ContentContainer
