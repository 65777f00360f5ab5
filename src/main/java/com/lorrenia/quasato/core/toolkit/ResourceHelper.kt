package com.lorrenia.quasato.core.toolkit

/** The app's resource reader under the name the chat requests page imports. */
typealias ResourceHelper = ResourceUtils
