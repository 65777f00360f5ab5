package tablayout

/** The tab row's selection listener under the name these importers use. */
typealias OnTabSelectListener = com.flyco.tablayout.listener.OnTabSelectListener
