package partyevent

/** The quick game card of the party square was tapped. */
class QuickGameClickEvent
