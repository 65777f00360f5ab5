package liveevent

/** The user asks the live card of anchor [uid] to try its live again (its error's retry). */
class LiveCardRetryEvent(val uid: String)
