package playqueue

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import playerevent.PlayerListAddDataEvent
import playlist.PlayingHelper

/**
 * Feeds the player's queue from the page it plays: when the queue nears its end, the page whose
 * tag the event names hands its list, and the recordings in it that the queue does not hold yet
 * join the queue's end (the one playing stays current).
 */
object PlayQueueManager {

    @JvmStatic
    fun addData(event: PlayerListAddDataEvent, extras: Any?, pageTag: String?, items: List<Any>?) {
        if (items == null || event.tag.isNullOrEmpty() || event.tag != pageTag) return
        val queue = PlayingHelper.getMediaList()
        if (queue.isEmpty()) return
        val held = queue.mapTo(HashSet()) { it.mediaId }
        val added = items.mapNotNull { item ->
            val tweet = (item as? TrendBaseTweetViewModel)?.repost ?: item
            val recording = (tweet as? TrendTweetMusicViewModel)?.getTheMusic()?.recordings
            val bean = recording?.recording ?: return@mapNotNull null
            val id = bean.id
            val url = bean.media_url
            if (id.isNullOrEmpty() || url.isNullOrEmpty() || !held.add(id)) null
            else MediaSourceEntity(id, url, recording.song?.title, bean.cover_image, recording)
        }
        if (added.isNotEmpty()) {
            PlayingHelper.setPlaylist(queue + added, PlayingHelper.getCurrentIndex(), PlayingHelper.getCurrentPlaylistId())
        }
    }
}
