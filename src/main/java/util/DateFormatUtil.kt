package util

/** The app's date formatter under the name these callers import. */
typealias DateFormatUtil = com.lorrenia.quasato.core.toolkit.date.DateFormatter
