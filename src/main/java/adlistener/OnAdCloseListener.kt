package adlistener

/** The ad view's close listener under the name the list components import. */
typealias OnAdCloseListener = OnCloseListener
