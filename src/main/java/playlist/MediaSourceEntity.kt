package playlist

/**
 * One playable item of the player's list: a recording (or song) with the address of its media.
 */
class MediaSourceEntity(
    val mediaId: String,
    val url: String,
    val title: String? = null,
    val coverUrl: String? = null,
) {
    var isCollected: Boolean = false

    /** The collection (a playlist's id) it was started from, and that collection's kind. */
    var id: String? = null
    var collectionType: com.lorrenia.quasato.player.PlayExtras.CollectionType? = null

    fun isSameRecording(recordingId: String): Boolean = mediaId == recordingId
}
