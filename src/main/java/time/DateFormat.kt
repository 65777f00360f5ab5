package time

/** [com.lorrenia.quasato.core.toolkit.date.DateFormatType] under the name these importers use. */
typealias DateFormatType = com.lorrenia.quasato.core.toolkit.date.DateFormatType

/** The app's date formatter under the name these importers use. */
typealias DateFormatUtil = com.lorrenia.quasato.core.toolkit.date.DateFormatter
