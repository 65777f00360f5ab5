package com.lorrenia.quasato.common

/** The date and duration formats ("mm:ss" play times) under the name these importers use. */
typealias TimeFormatUtils = com.lorrenia.quasato.core.toolkit.date.DateFormatter
