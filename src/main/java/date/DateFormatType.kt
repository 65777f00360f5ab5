package date

/** [com.lorrenia.quasato.core.toolkit.date.DateFormatType] under the name these importers use. */
typealias DateFormatType = com.lorrenia.quasato.core.toolkit.date.DateFormatType
