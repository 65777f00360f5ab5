package com.lorrenia.quasato.core.toolkit.date

/** The date and duration formats under the name these importers use. */
typealias DateUtils = DateFormatter
