package refresh

/** The trend pages' refresh request under the name these importers use. */
typealias RefreshEvent = com.lorrenia.quasato.trend.main.RefreshEvent
