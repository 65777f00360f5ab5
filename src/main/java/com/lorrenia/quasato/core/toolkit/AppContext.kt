package com.lorrenia.quasato.core.toolkit

/** The application's holder (AppContextHolder) under the name its importers use. */
typealias AppContext = AppContextHolder
