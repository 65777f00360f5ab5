package events

/** The trend pages' refresh request under the name this package's importers use. */
typealias RefreshEvent = com.lorrenia.quasato.trend.main.RefreshEvent
