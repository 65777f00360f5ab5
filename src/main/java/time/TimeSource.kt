package time

/** The gateway server's clock ([com.lorrenia.quasato.online.smgateway.ServerClock]) under the name these importers use. */
typealias TimeSource = com.lorrenia.quasato.online.smgateway.ServerClock
