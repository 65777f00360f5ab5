package events

/** The user's tags as saved on the server from the edit tags screen. */
class TagsSavedEvent(val tags: List<String>)
