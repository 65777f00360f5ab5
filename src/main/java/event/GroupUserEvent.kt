package event

/** A user in the group's invite picker was checked or unchecked. */
data class GroupUserEvent(val userId: String, val checked: Boolean)
