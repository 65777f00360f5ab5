package format

/** The singing and queue timers' duration text (com.lorrenia.quasato.utils.TimeFormatter, in ms) under the name the PK cards import. */
typealias CurrentUserIdProvider = com.lorrenia.quasato.utils.TimeFormatter
