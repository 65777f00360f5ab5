package timeutil

/** The app's date helper under the name the family popups import. */
typealias DateFormatUtil = com.lorrenia.quasato.core.toolkit.date.DateFormatter
