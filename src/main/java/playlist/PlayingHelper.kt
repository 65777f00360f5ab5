package playlist

/**
 * The list the player plays from: its items, the current one, the list's id and the play mode.
 */
object PlayingHelper {

    enum class PlayMode { SEQUENCE, SINGLE_REPEAT, SHUFFLE }

    private val mediaList = mutableListOf<MediaSourceEntity>()
    private var currentIndex = -1
    private var currentPlaylistId: String? = null
    private var playMode = PlayMode.SEQUENCE

    @Synchronized
    fun setPlaylist(list: List<MediaSourceEntity>, index: Int, playlistId: String?) {
        mediaList.clear()
        mediaList.addAll(list)
        currentIndex = if (list.isEmpty()) -1 else index.coerceIn(0, list.size - 1)
        currentPlaylistId = playlistId
    }

    /** The tag of the page that started the list (the source it played with). */
    @JvmStatic
    var playingPageTag: String? = null

    @Synchronized
    fun getCurrentMedia(): MediaSourceEntity? = mediaList.getOrNull(currentIndex)

    fun currentMedia(): MediaSourceEntity? = getCurrentMedia()

    /** The current item under the other names the player pages call it by. */
    fun getCurrent(): MediaSourceEntity? = getCurrentMedia()

    fun getCurrentItem(): MediaSourceEntity? = getCurrentMedia()

    /** This list, for callers that reach it as an instance. */
    @JvmStatic
    val instance: PlayingHelper get() = this

    @Synchronized
    fun getCount(): Int = mediaList.size

    @Synchronized
    fun getCurrentIndex(): Int = currentIndex

    @Synchronized
    fun getAt(index: Int): MediaSourceEntity? = mediaList.getOrNull(index)

    fun getItemAt(index: Int): MediaSourceEntity? = getAt(index)

    @Synchronized
    fun getMediaList(): List<MediaSourceEntity> = mediaList.toList()

    fun getPlayList(): List<MediaSourceEntity> = getMediaList()

    @Synchronized
    fun hasPrevious(): Boolean = currentIndex > 0

    fun getCurrentPlaylistId(): String? = currentPlaylistId

    fun getPlayMode(): PlayMode = playMode

    fun setPlayMode(mode: PlayMode) {
        playMode = mode
    }

    @Synchronized
    fun hasNext(): Boolean = currentIndex >= 0 && currentIndex < mediaList.size - 1

    @Synchronized
    fun isEmpty(): Boolean = mediaList.isEmpty()

    /** Whether the list holds the recording with [recordingId]. */
    @Synchronized
    fun containsRecording(recordingId: String): Boolean = mediaList.any { it.mediaId == recordingId }

    /** Moves back to the previous item; returns it, or null at the start of the list. */
    @Synchronized
    fun moveToPrevious(): MediaSourceEntity? {
        if (!hasPrevious()) return null
        currentIndex -= 1
        return mediaList[currentIndex]
    }

    /**
     * Moves to the next item: the following one, or in SHUFFLE any other one. Returns it, or null
     * at the end of the list.
     */
    @Synchronized
    fun moveToNext(): MediaSourceEntity? {
        if (!hasNext()) return null
        currentIndex = if (playMode == PlayMode.SHUFFLE && mediaList.size > 2) {
            (mediaList.indices - currentIndex).random()
        } else {
            currentIndex + 1
        }
        return mediaList[currentIndex]
    }

    /** The queue a page last built (its source, start row and auto-play). */
    var queueConfig: playercore.PlayQueueConfig? = null
        private set

    /** Where the queue that plays was started (its page and source), from the queue's play extras. */
    private var currentLogRecord: com.lorrenia.quasato.core.log.model.LogRecordBean? = null

    fun getCurrentLogRecord(): com.lorrenia.quasato.core.log.model.LogRecordBean? = currentLogRecord

    fun playQueue(config: playercore.PlayQueueConfig, extras: Any?, source: String?, items: List<*>) {
        queueConfig = config
        currentLogRecord = (extras as? com.lorrenia.quasato.player.PlayExtras)?.logRecord
    }

    /** The trend the playing list was started from, from its play extras (PlayerHelper.play). */
    var trendLog: com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean? = null

    fun currentTrendLog() = trendLog

    fun getPlayingSource() = trendLog

    /** The items from a playlist (with a collection type), and the loose recordings. */
    fun playlistItems(): List<MediaSourceEntity> = getMediaList().filter { it.collectionType != null }

    fun recordingItems(): List<MediaSourceEntity> = getMediaList().filter { it.collectionType == null }

    /** Makes the item at index the current one; null when index is outside the list. */
    @Synchronized
    fun moveTo(index: Int): MediaSourceEntity? = mediaList.getOrNull(index)?.also { currentIndex = index }

    fun setCurrentMediaSource(media: MediaSourceEntity) {
        moveTo(mediaList.indexOf(media))
    }

    /** The current item under the name the search's moment tab reads it by; set to null, no item is current. */
    fun getPlayingMedia(): MediaSourceEntity? = getCurrentMedia()

    @Synchronized
    fun setPlayingMedia(media: MediaSourceEntity?) {
        currentIndex = if (media == null) -1 else mediaList.indexOf(media)
    }

    /** Where a list started by a page was played from: the page, its index and whether the mini player shows. */
    fun startPlaylist(sourceParams: playerevent.PlaySourceParams, mediaSource: MediaSourceEntity?, collectionType: String?, recordings: List<*>) {
        playingPageTag = sourceParams.className
    }

    /** The list playing, or null when nothing is listed (the mix feed's cards ask whether it holds their recording). */
    fun getCurrentPlaylist(): PlayingHelper? = takeIf { !isEmpty() }

    /** The playing list's id: the one it was set with, else the id its items carry (a playlist page's id). */
    fun getPlaylistId(): String? = currentPlaylistId ?: getCurrentMedia()?.id

    /** Whether the current item is the recording [recordingId]. */
    fun isCurrentRecording(recordingId: String): Boolean = getCurrentMedia()?.isSameRecording(recordingId) == true

    /** The kind of list playing, from the current item's collection type (a regular collection is a playlist page's). */
    fun getPlaylistType(): com.lorrenia.quasato.general.player.PlayExtras.PlaylistType =
        if (getCurrentMedia()?.collectionType == com.lorrenia.quasato.player.PlayExtras.CollectionType.PLAYLIST_REGULAR_COLLECTIONS)
            com.lorrenia.quasato.general.player.PlayExtras.PlaylistType.PLAYLIST_REGULAR_COLLECTIONS
        else com.lorrenia.quasato.general.player.PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS

    /** [containsRecording] under the name the mix feed's cards call it by. */
    operator fun contains(recordingId: String): Boolean = containsRecording(recordingId)
}
