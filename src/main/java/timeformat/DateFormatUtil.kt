package timeformat

/** The app's date and duration formatter under the name the world box pendant imports. */
typealias DateFormatUtil = com.lorrenia.quasato.core.toolkit.date.DateFormatter
