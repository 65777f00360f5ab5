package timeformat

/** The app's date and duration formatting ([com.lorrenia.quasato.core.toolkit.date.DateFormatter]) under the capture page's name. */
typealias TimeFormatUtils = com.lorrenia.quasato.core.toolkit.date.DateFormatter
