package tabevent

/** Asks the party square to show its [tab] and that page's [subTab] (sticky until handled). */
class PartyTabSelectEvent(val tab: String?, val subTab: String? = null)
