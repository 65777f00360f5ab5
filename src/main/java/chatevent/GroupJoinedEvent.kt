package chatevent

/** The user joined the group [groupId]: its conversation comes into the inbox. */
data class GroupJoinedEvent(val groupId: String?)
