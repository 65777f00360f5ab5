package event

/** A user in the new conversation's member picker was checked or unchecked. */
data class CheckableUserEvent(val userId: String, val checked: Boolean)
