package throttle

/** The double-tap guard under the name this package's importers use. */
typealias ClickThrottle = com.lorrenia.quasato.core.toolkit.ClickThrottle
