package lockscreen

/** The lock screen's start reasons and the actions its recommendations may name instead of a link. */
object LockScreenConstants {
    /** No reason: a lock screen started without one closes at once. */
    const val defaultReason = 0

    const val actionLive = "lockscreen://live"
    const val actionRecord = "lockscreen://record"
    const val actionPlayer = "lockscreen://player"
}
