package refresh

/** The trend pages' refresh request under the name these importers use. */
typealias RefreshEvent = com.lorrenia.quasato.trend.main.RefreshEvent

/** The same refresh event under the name the party tab imports. */
typealias FileUtils = com.lorrenia.quasato.trend.main.RefreshEvent
