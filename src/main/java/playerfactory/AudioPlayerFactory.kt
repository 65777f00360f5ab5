/*
 * Builds the trim dialog's section player and implements it on ExoPlayer. Nothing works until
 * initialize has built the ExoPlayer: prepare, setRange, start, resume, pause and seek do nothing
 * without it, and the getters return false or 0. After release they behave the same way again.
 * prepare loads the file and hands the range to setRange, which seeks to the start and posts a
 * player message at the end position that seeks back, so playback loops over the section. Playback
 * errors reach whatever callback was last set.
 */
package playerfactory

import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.lorrenia.quasato.core.toolkit.App
import trimplayer.BgmSongCollectCallback
import trimplayer.SongSelectCallback

/** Makes the player the music trim dialog plays a song's section through. */
object AudioPlayerFactory {
    @JvmStatic
    fun createPlayer(): SongSelectCallback = SectionAudioPlayer()
}

/**
 * A [SongSelectCallback] on ExoPlayer: it plays the whole song's file from the section's start and goes back
 * there when the section's end is reached, so the positions it gives are the song's.
 */
class SectionAudioPlayer : SongSelectCallback {
    /**
     * Null before initialize and after release, which is why every method goes through a null
     * check.
     */
    private var exo: ExoPlayer? = null
    private var callback: BgmSongCollectCallback? = null
    /**
     * The message that loops the current range; it is kept so a new range or release can cancel
     * it.
     */
    private var endMessage: PlayerMessage? = null
    private var startTime = 0L
    private var endTime = 0L

    override fun initialize() {
        val player = ExoPlayer.Builder(App.INSTANCE).build()
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                callback?.onPlayerError(error.errorCode, error.message)
            }
        })
        exo = player
    }

    override fun setCallback(callback: BgmSongCollectCallback?) {
        this.callback = callback
    }

    override fun prepare(path: String, startTime: Long, endTime: Long, id: Long) {
        val player = exo ?: return
        player.setMediaItem(MediaItem.fromUri(path))
        player.prepare()
        setRange(startTime, endTime)
    }

    override fun start() {
        exo?.playWhenReady = true
    }

    override fun resume() {
        exo?.play()
    }

    override fun pause() {
        exo?.pause()
    }

    override fun isPlaying(): Boolean = exo?.isPlaying == true

    /**
     * ExoPlayer reports TIME_UNSET until the media's length is known; that is given out as 0.
     */
    override fun getDuration(): Long = exo?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun getCurrentPosition(): Long = exo?.currentPosition ?: 0L

    override fun setRange(startTime: Long, endTime: Long) {
        val player = exo ?: return
        this.startTime = startTime
        this.endTime = endTime
        // Cancels the previous range's message, so an old end position can no longer send playback
        // back.
        endMessage?.cancel()
        endMessage = null
        player.seekTo(startTime)
        // When the end is not after the start (for example 0 and 0), no message is posted and the
        // song plays on from the start.
        if (endTime > startTime) {
            // The lambda reads this.startTime when it fires, and the message is not deleted after
            // delivery, so it fires on every pass over the end position.
            endMessage = player.createMessage { _, _ -> player.seekTo(this.startTime) }
                .setPosition(endTime)
                .setLooper(Looper.getMainLooper())
                .setDeleteAfterDelivery(false)
                .send()
        }
    }

    override fun seek(position: Long) {
        exo?.seekTo(position)
    }

    override fun release() {
        endMessage?.cancel()
        endMessage = null
        exo?.release()
        exo = null
    }
}
