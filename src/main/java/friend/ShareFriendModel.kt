package friend

/**
 * A friend row of the friend picker (ShareSelectFriendsDialog): the user, the name and avatar its
 * row shows (title, avatarUrl) and a second line (subtitle: the signature).
 */
class ShareFriendModel(
    val userId: String?,
    val nickname: String?,
    val avatar: String?,
    val subtitle: String?
) {
    val title: String? get() = nickname
    val avatarUrl: String? get() = avatar
}
