package com.lorrenia.quasato.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings
import playlist.MediaSourceEntity
import playlist.PlayingHelper

/**
 * What the pages call to play recordings: it turns what they hold (recordings, recording beans or
 * media items, one or a list) into the player's list, hands it to PlayingHelper and starts
 * AudioPlayerController, and opens the player page. Items without media are left out.
 */
object PlayerHelper {

    private const val PLAYER_ACTIVITY = "com.lorrenia.quasato.player.activity.SongPlayerActivity"
    private const val PLAY_LIST_ACTIVITY = "com.lorrenia.quasato.playmanager.PlayManagerActivity"

    /** Plays one item, or a list from its first item. */
    @JvmStatic
    @JvmOverloads
    fun play(item: Any?, extras: Any? = null, source: String? = null) {
        play(item, 0, extras, source)
    }

    /** Plays a list (or one item) from index. */
    @JvmStatic
    fun play(items: Any?, index: Int, extras: Any?, source: String?) {
        val all = (items as? Iterable<*>)?.toList() ?: listOf(items)
        val media = all.mapNotNull { toMedia(it) }
        if (media.isEmpty()) return
        (extras as? PlayExtras)?.let { e -> media.forEach { it.id = e.title; it.collectionType = e.collectionType } }
        // The index counts in the caller's list, so items before it that can't play move it back.
        val start = all.take(index.coerceAtLeast(0)).count { toMedia(it) != null }.coerceAtMost(media.size - 1)
        PlayingHelper.setPlaylist(media, start, null)
        PlayingHelper.playingPageTag = source
        PlayingHelper.trendLog = (extras as? PlayExtras)?.trendLog
        AudioPlayerController.getInstance().play()
    }

    @JvmStatic
    @JvmOverloads
    fun playRecording(recording: Any?, extras: Any? = null, source: String? = null, onStarted: Runnable? = null) {
        play(recording, 0, extras, source)
        onStarted?.run()
    }

    @JvmStatic
    fun playList(items: List<*>?, index: Int, extras: Any?, source: String?) = play(items, index, extras, source)

    @JvmStatic
    fun getCurrentMedia(): MediaSourceEntity? = PlayingHelper.getCurrentMedia()

    /** Where the list playing was played from (its feed's log), or null. */
    @JvmStatic
    fun getPlaySource() = PlayingHelper.getPlayingSource()

    /** Whether the player is playing this recording (or the recording of these recordings). */
    @JvmStatic
    fun isPlaying(item: Any?): Boolean {
        val id = toMedia(item)?.mediaId ?: return false
        return AudioPlayerController.getInstance().isPlaying() && getCurrentMedia()?.mediaId == id
    }

    /** Whether the player's current media is the recording with [recordingId], playing or not. */
    @JvmStatic
    fun isCurrent(recordingId: String?): Boolean = recordingId != null && getCurrentMedia()?.mediaId == recordingId

    @JvmStatic
    fun isCurrentRecording(recordingId: String?): Boolean = isCurrent(recordingId)

    /** The player as the older pages reach it (getPlayer()?.isCurrent(id)): this facade. */
    @JvmStatic
    fun getPlayer(): PlayerHelper = this

    @JvmStatic
    fun getPlayerController(): PlayerHelper = this

    @JvmStatic
    fun pauseAll() {
        AudioPlayerController.getInstance().pause()
    }

    /** Opens the player page; source tells where it was opened from. */
    @JvmStatic
    @JvmOverloads
    fun openPlayer(context: Context?, source: String? = null) {
        context ?: return
        val intent = Intent().setClassName(context, PLAYER_ACTIVITY).putExtra("source", source ?: "")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    /** Opens the play list page (the player's queue); source tells where it was opened from. */
    @JvmStatic
    @JvmOverloads
    fun openPlayList(context: Context?, source: String? = null) {
        context ?: return
        val intent = Intent().setClassName(context, PLAY_LIST_ACTIVITY).putExtra("source", source ?: "")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }

    /** The player's item for a recording (or recording bean, or item): null when it has no media. */
    @JvmStatic
    fun toMedia(item: Any?): MediaSourceEntity? = when (item) {
        is MediaSourceEntity -> item
        is Recordings -> item.recording?.let { toMedia(it) }?.let {
            MediaSourceEntity(it.mediaId, it.url, item.song?.title, it.coverUrl, item)
        }
        is RecordingBean -> {
            val id = item.id
            val url = item.media_url
            if (id.isNullOrEmpty() || url.isNullOrEmpty()) null else MediaSourceEntity(id, url, null, item.cover_image)
        }
        else -> null
    }
}
