package appmode

/** The double-tap guard under the name the customer service settings import. */
typealias ClickThrottle = com.lorrenia.quasato.core.toolkit.ClickThrottle
