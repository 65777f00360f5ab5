package date

/** The app's date formatter under the name its live callers import. */
typealias DateFormatUtil = com.lorrenia.quasato.core.toolkit.date.DateFormatter
