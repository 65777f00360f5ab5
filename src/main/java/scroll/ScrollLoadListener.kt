package scroll

/** The list scroll listener that holds back image loads while flinging, under this package's name. */
typealias ScrollLoadListener = recycler.ScrollLoadListener
