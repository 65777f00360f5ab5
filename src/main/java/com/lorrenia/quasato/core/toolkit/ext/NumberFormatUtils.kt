package com.lorrenia.quasato.core.toolkit.ext

/** The count and text helpers under the name this package's importers use. */
typealias NumberFormatUtils = com.lorrenia.quasato.core.toolkit.NumberFormatUtils
