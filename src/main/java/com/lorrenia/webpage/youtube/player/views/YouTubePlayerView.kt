/*
 * Hosts one android-youtube-player view at a time inside this frame. initPlayer releases the old
 * view, adds a new one and initialises it with dispatcher, which relays every player event to the
 * listeners added here. The listener sets outlive each player, so a listener added once keeps
 * getting events from every new player. Full screen is only a flag here: changing it tells the UI
 * listeners, and this class changes no layout for it.
 */
package com.lorrenia.webpage.youtube.player.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import r51.PlayerUiListener
import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView as IFramePlayerView

/**
 * The watch-video room's player window: it holds android-youtube-player's view, which can be
 * initialised only once, so each initPlayer builds a new one. Player events reach the listeners
 * added here; full screen is the window's own state, told to the UI listeners.
 */
class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Adding a listener twice has no effect, and events reach listeners in the order they were
     * added.
     */
    private val playerListeners = LinkedHashSet<YouTubePlayerListener>()
    private val uiListeners = LinkedHashSet<PlayerUiListener>()
    private var playerView: IFramePlayerView? = null
    private var fullScreen = false

    private val dispatcher = object : YouTubePlayerListener {
        // Each event goes through a copy of the set, so a listener may add or remove listeners
        // while it is being called.
        override fun onReady(youTubePlayer: YouTubePlayer) = playerListeners.toList().forEach { it.onReady(youTubePlayer) }
        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) =
            playerListeners.toList().forEach { it.onStateChange(youTubePlayer, state) }
        override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) =
            playerListeners.toList().forEach { it.onPlaybackQualityChange(youTubePlayer, playbackQuality) }
        override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) =
            playerListeners.toList().forEach { it.onPlaybackRateChange(youTubePlayer, playbackRate) }
        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) =
            playerListeners.toList().forEach { it.onError(youTubePlayer, error) }
        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) =
            playerListeners.toList().forEach { it.onCurrentSecond(youTubePlayer, second) }
        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) =
            playerListeners.toList().forEach { it.onVideoDuration(youTubePlayer, duration) }
        override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) =
            playerListeners.toList().forEach { it.onVideoLoadedFraction(youTubePlayer, loadedFraction) }
        override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) =
            playerListeners.toList().forEach { it.onVideoId(youTubePlayer, videoId) }
        override fun onApiChange(youTubePlayer: YouTubePlayer) = playerListeners.toList().forEach { it.onApiChange(youTubePlayer) }
    }

    init {
        // Only taps that reach this frame itself are reported.
        setOnClickListener { uiListeners.toList().forEach { it.onPlayerClick() } }
    }

    /** Builds a new player: the host gets the player's own controls, the audience none. */
    fun initPlayer(controls: Boolean, debug: Boolean) {
        // This setting is process-wide: it applies to every WebView in the app, not only the
        // player's.
        WebView.setWebContentsDebuggingEnabled(debug)
        // Frees and removes any earlier player first, so only one player view is attached at a
        // time.
        release()
        val view = IFramePlayerView(context)
        // Turned off so the view is initialised only by the call below, with these options.
        view.enableAutomaticInitialization = false
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        playerView = view
        // A controls value of 1 shows the player's own controls, and 0 hides them.
        view.initialize(dispatcher, IFramePlayerOptions.Builder().controls(if (controls) 1 else 0).build())
    }

    fun addPlayerListener(listener: YouTubePlayerListener) = playerListeners.add(listener)

    fun removePlayerListener(listener: YouTubePlayerListener) = playerListeners.remove(listener)

    fun addUiListener(listener: PlayerUiListener) = uiListeners.add(listener)

    fun removeUiListener(listener: PlayerUiListener) = uiListeners.remove(listener)

    fun isFullScreen() = fullScreen

    fun enterFullScreen() {
        // Repeated calls do nothing, so listeners hear each change only once.
        if (fullScreen) return
        fullScreen = true
        uiListeners.toList().forEach { it.onFullScreenEnter() }
    }

    fun exitFullScreen() {
        if (!fullScreen) return
        fullScreen = false
        uiListeners.toList().forEach { it.onFullScreenExit() }
    }

    fun release() {
        playerView?.also {
            // The player is gone after this, but the listeners stay for the next initPlayer; a
            // second release does nothing.
            it.release()
            removeView(it)
        }
        playerView = null
    }
}
