package chorus

/**
 * A collab recording's state changed: its media type, and whether its group still takes joins.
 * The lists that show the recording update its row.
 */
class ChorusStatusChangeEvent(val smId: String?, val mediaType: String?, val canJoin: Boolean)
