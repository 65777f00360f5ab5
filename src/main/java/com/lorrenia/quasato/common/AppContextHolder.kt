package com.lorrenia.quasato.common

/** The application context holder under the name this package's importers use. */
typealias AppContextHolder = com.lorrenia.quasato.core.toolkit.AppContextHolder
