package partyevent

/** Posted on the event bus for the party square's feed of the tab [tabKey]. */
class ScrollToTopEvent(@JvmField val tabKey: String?)
