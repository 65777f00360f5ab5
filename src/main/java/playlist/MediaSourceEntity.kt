package playlist

/**
 * One playable item of the player's list: a recording (or song) with the address of its media.
 */
class MediaSourceEntity @JvmOverloads constructor(
    val mediaId: String,
    val url: String,
    val title: String? = null,
    val coverUrl: String? = null,
    /** The recording it plays, with its singer and song, when it was made from one. */
    private val recordingsItem: com.lorrenia.quasato.general.bean.Recordings? = null,
) {
    var isCollected: Boolean = false

    /** The collection (a playlist's id) it was started from, and that collection's kind. */
    var id: String? = null
    var collectionType: com.lorrenia.quasato.player.PlayExtras.CollectionType? = null

    /** The page and source it was played from, for the logs. */
    var logRecord: com.lorrenia.quasato.core.log.model.LogRecordBean? = null

    fun isSameRecording(recordingId: String): Boolean = mediaId == recordingId

    fun getRecordings(): com.lorrenia.quasato.general.bean.Recordings? = recordingsItem

    fun isVideo(): Boolean = recordingsItem?.recording?.isVideo() == true

    fun isCollab(): Boolean = recordingsItem?.recording?.media_type?.contains("collab") == true

    fun getRecordingId(): String = mediaId

    /** The recording's id, which a like is sent for. */
    fun getObjectId(): String = mediaId

    fun getSmId(): String? = recordingsItem?.recording?.smId

    /** Whether the current user likes the recording. */
    val isLiked: Boolean get() = recordingsItem?.recording?.isLike == true

    /** The recording's kind ("audio", "video_native", ...). */
    val mediaType: String? get() = recordingsItem?.recording?.media_type

    fun getSongId(): String? = recordingsItem?.song?.id

    fun getSongName(): String? = title ?: recordingsItem?.songName

    fun getUserId(): String? = recordingsItem?.user?.userID

    fun getSingerName(): String? = recordingsItem?.user?.stageName

    /** The counts the player page shows by its actions: the recording's likes, its song's singings. */
    val praiseCount: Long get() = recordingsItem?.recording?.likes ?: 0

    var collectCount: Long = 0

    var shareCount: Long = 0

    val singCount: Long get() = (recordingsItem?.song?.sing_count ?: 0).toLong()

    /** Whether the recording is the singer's own, not a join of another's collab. */
    val isOriginal: Boolean get() = !isCollab()

    fun isPublic(): Boolean = recordingsItem?.recording?.is_public != false

    fun getAvatar(): String? = recordingsItem?.user?.avatar

    fun getStageName(): String? = recordingsItem?.user?.stageName

    fun getShareDesc(): String? = recordingsItem?.recording?.recordingDesc

    /** The song's cover, else the recording's: the image a share shows. */
    fun getImageUrl(): String? = recordingsItem?.song?.cover_image ?: coverUrl

    /** The recording's page on the web, which a share links to. */
    fun getLink(): String? = recordingsItem?.recording?.web_url
}
