package event

/** Asks the party square's child page of [tab] to show its sub tab [subTab] (sticky until handled). */
class PartySubTabSelectEvent(val tab: String?, val subTab: String?)
