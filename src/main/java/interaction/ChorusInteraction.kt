package interaction

/** What a close-friend duet card (IntimateChorusView) reports: its button's tap, with that user's id. */
interface ChorusInteraction {
    fun onUserClick(uid: String)
}
