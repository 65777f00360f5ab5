package local

/** A song whose accompaniment the user downloaded to sing: its id, title and the user who sang it. */
class SQBeatLockModel(
    private val songId: String?,
    val title: String? = null,
    val userId: String? = null
) {
    fun getSongId(): String? = songId
}
