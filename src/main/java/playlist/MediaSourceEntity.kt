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
}
