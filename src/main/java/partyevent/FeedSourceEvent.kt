package partyevent

/** The page the party square's feed of the tab [tabKey] was opened from (posted sticky). */
class FeedSourceEvent(@JvmField val tabKey: String?, @JvmField val source: String?)
