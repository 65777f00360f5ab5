package roomevents

/**
 * The song sung in a party room changed (null: none is sung), posted on the app's bus by the room's singing
 * presenter; the room feed's card shows it. No file of the first commit holds it (written from its reader).
 */
class BucketViewModel(private val roomId: Long, private val songName: String?) {
    fun roomId(): Long = roomId

    fun songName(): String? = songName
}
