package follow

/** The follow events the app's bus carries. */
object FollowEvents {
    /** Someone was followed or unfollowed: follow lists reload. */
    class FollowChangedEvent
}
