package room

/** What the main screen asks of the party room the user is in: whether the user sings, is queued or is on a mic. */
interface SharedBridge {
    fun isMeInSinger(): Boolean

    fun isMeInQueueItem(): Boolean

    fun isUserOnMic(): Boolean
}
