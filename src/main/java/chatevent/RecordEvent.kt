package chatevent

/** A conversation's kept record line ([content]) changed. */
class RecordEvent(val targetId: String?, val content: String?)
