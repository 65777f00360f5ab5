package manager

/**
 * The game seat invites the room's users sent the signed-in user (the game seat notify's types 1 and 2: an invite
 * made, an invite withdrawn), by the inviter's id. No file of the first commit holds it.
 */
object GameInviteManager {
    private val invitedBy = HashSet<Long>()

    @JvmStatic
    fun markInvite(invited: Boolean, uid: Long) {
        if (invited) invitedBy.add(uid) else invitedBy.remove(uid)
    }
}
