package chatevents

/** The current user left the group [groupId] (its detail page's Leave). */
data class MemberLeftEvent(val groupId: String)

/** The owner dissolved a group from its detail page; [success] is the server's answer. */
class GroupDissolvedEvent(val success: Boolean)
