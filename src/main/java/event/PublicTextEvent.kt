package event

/** Asks the room to show the page at [url] (a game's rules, ...) over the room. */
class PublicTextEvent(val url: String?)
