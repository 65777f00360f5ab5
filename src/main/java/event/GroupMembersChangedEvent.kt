package event

/** Posted when members of a group were taken out or got another role: the group and the members' ids. */
data class GroupMembersChangedEvent(val groupId: String, val userIds: List<String>)
