package event

/** The conversation with [targetId] of [type] was deleted: its request goes too. */
data class SessionRemoveEvent(val targetId: String?, val type: String?)
