package audio

/** The singing timers' length formatter ("mm:ss") under the name the leo countdown imports. */
typealias AudioConfigProvider = com.lorrenia.quasato.utils.TimeFormatter
