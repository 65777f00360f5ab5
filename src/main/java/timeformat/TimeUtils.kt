package timeformat

/** The chat time formatter under the name the family invitation cards import. */
typealias TimeUtils = com.lorrenia.quasato.core.toolkit.date.ChatTimeFormatter
