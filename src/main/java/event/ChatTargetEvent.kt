package event

/** A chat with [targetId] of [type] is being opened from the requests page. */
data class ChatTargetEvent(val type: String, val targetId: String)
