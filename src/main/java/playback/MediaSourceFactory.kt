package playback

import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import playlist.MediaSourceEntity

/** Makes the player's item for a recording, marked with the collection it is played from. */
object MediaSourceFactory {
    @JvmStatic
    fun create(recording: Recordings?, collectionId: String?, collectionType: PlayExtras.CollectionType?): MediaSourceEntity? =
        PlayerHelper.toMedia(recording)?.also {
            it.id = collectionId
            it.collectionType = collectionType
        }

    /** The item for a recording that a page plays, kept with the page and source it was played from. */
    @JvmStatic
    fun create(recording: Recordings?, logRecord: LogRecordBean, collectionType: PlayExtras.CollectionType?): MediaSourceEntity? =
        create(recording, null as String?, collectionType)?.also { it.logRecord = logRecord }
}

/** [MediaSourceFactory.create] for this recording. */
fun Recordings.toMediaSource(collectionId: String?, collectionType: PlayExtras.CollectionType?): MediaSourceEntity? =
    MediaSourceFactory.create(this, collectionId, collectionType)
