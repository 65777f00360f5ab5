package playerevent

/** The player's queue nears its end: the page whose list it plays (by tag) hands it more items. */
class PlayerListAddDataEvent(val tag: String?)
