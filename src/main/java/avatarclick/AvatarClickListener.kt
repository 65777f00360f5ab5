package avatarclick

/** Told which avatar of a share list was tapped: the friend's or group's id, and whether it is a group. */
interface AvatarClickListener {
    fun onItemClick(id: String, isGroup: Boolean)
}
