package event

/** The request of [type] from [targetId] was opened: its row shows as read. */
data class MessageReadEvent(val type: String, val targetId: String)
