package click

/** The tap throttle: com.lorrenia.quasato.core.toolkit.ClickThrottle under the name the search rows import. */
typealias ClickThrottle = com.lorrenia.quasato.core.toolkit.ClickThrottle
