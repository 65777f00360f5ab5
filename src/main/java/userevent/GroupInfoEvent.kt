package userevent

/** A group's name or avatar changed: chats and request lists showing the group update them. */
class GroupInfoEvent(val groupId: String, val groupName: String?, val groupAvatar: String?) {
    /** The group's name and avatar under the names the request list reads. */
    val name: String? get() = groupName
    val avatar: String? get() = groupAvatar
}
