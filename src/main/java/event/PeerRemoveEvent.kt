package event

/** The chat with the peer [targetId] of [type] was removed: its request goes too. */
data class PeerRemoveEvent(val targetId: String?, val type: String?)
