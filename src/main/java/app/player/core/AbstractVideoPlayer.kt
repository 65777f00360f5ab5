/*
 * Holds the listeners and settings shared by player implementations. Each setter stores its value
 * in a private backing field, and a matching read-only property exposes it. Subclasses read these
 * properties and call the protected notify helpers to forward events to whichever listener is
 * registered; a helper does nothing when its listener is null. Volume, audio attributes,
 * play-when-ready and the finished flag call their abstract on…Changed hook only when the new
 * value differs from the stored one. Likewise, updateState notifies the state listener only on a
 * real transition.
 */
package app.player.core

import android.media.AudioAttributes
import android.net.Uri
import androidx.annotation.CallSuper

abstract class AbstractVideoPlayer : VideoPlayerListeners {
    open val playWhenReady: Boolean
        get() = playWhenReady_

    open val errorListener: VideoPlayer.ErrorListener?
        get() = errorListener_

    open val eventListener: VideoPlayer.PlayerEventListener?
        get() = eventListener_

    protected val looping: Boolean
        get() = looping_

    open val audioAttributes: AudioAttributes?
        get() = audioAttributes_

    open val preparedListener: VideoPlayer.PreparedListener?
        get() = preparedListener_

    open val videoSizeListener: VideoPlayer.VideoSizeListener?
        get() = videoSizeListener_

    open val stateListener: VideoPlayer.PlayerStateListener?
        get() = stateListener_

    open val completionListener: VideoPlayer.CompletionListener?
        get() = completionListener_

    /**
     * Hands out a copy of the stored left/right pair, which is 1f for both channels until
     * setVolume changes it.
     */
    open val volume: Pair<Float, Float>
        get() = volume_.copy()

    private var playWhenReady_: Boolean = false

    private var errorListener_: VideoPlayer.ErrorListener? = null

    private var eventListener_: VideoPlayer.PlayerEventListener? = null

    private var looping_: Boolean = false

    private var audioAttributes_: AudioAttributes? = null

    private var preparedListener_: VideoPlayer.PreparedListener? = null

    private var videoSizeListener_: VideoPlayer.VideoSizeListener? = null

    private var stateListener_: VideoPlayer.PlayerStateListener? = null

    private var completionListener_: VideoPlayer.CompletionListener? = null

    private var volume_: Pair<Float, Float> = 1f to 1f

    /**
     * Starts at 0, which VideoPlayer.getStateName maps to "Idle". Only updateState changes it.
     */
    private var state_: Int = 0

    private var finished_: Boolean = false

    protected open val prepared: Boolean = false

    override fun getState(): Int = state_

    override fun isFinished(): Boolean = finished_

    override fun setPreparedListener(listener: VideoPlayer.PreparedListener?) {
        this.preparedListener_ = listener
    }

    override fun setCompletionListener(listener: VideoPlayer.CompletionListener?) {
        this.completionListener_ = listener
    }

    override fun setErrorListener(listener: VideoPlayer.ErrorListener?) {
        this.errorListener_ = listener
    }

    override fun setEventListener(listener: VideoPlayer.PlayerEventListener?) {
        this.eventListener_ = listener
    }

    override fun setFinished(finished: Boolean) {
        if (finished_ != finished) {
            finished_ = finished
            onFinishedChanged(finished)
        }
    }

    override fun setLooping(looping: Boolean) {
        this.looping_ = looping
    }

    override fun setStateListener(listener: VideoPlayer.PlayerStateListener?) {
        this.stateListener_ = listener
    }

    override fun setVideoSizeListener(listener: VideoPlayer.VideoSizeListener?) {
        this.videoSizeListener_ = listener
    }

    @CallSuper
    override fun setAudioAttributes(attributes: AudioAttributes?) {
        // Compared with equals, so an equal attributes object triggers no hook. The hook always
        // receives false for force from this path.
        if (this.audioAttributes_ != attributes) {
            this.audioAttributes_ = attributes
            onAudioAttributesChanged(attributes, false)
        }
    }

    @CallSuper
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Example: with the stored pair at 1f to 1f, setVolume(0.5f, 1f) differs on the left
        // channel, so the pair is replaced and onVolumeChanged(0.5f, 1f) fires. Repeating the same
        // call then does nothing.
        if (volume_.first != leftVolume || volume_.second != rightVolume) {
            volume_ = leftVolume to rightVolume
            onVolumeChanged(leftVolume, rightVolume)
        }
    }

    /**
     * Overrides must call super, or the backing field stays stale and onPlayWhenReadyChanged never
     * fires.
     */
    @CallSuper
    open fun setPlayWhenReady(value: Boolean) {
        if (playWhenReady_ != value) {
            playWhenReady_ = value
            onPlayWhenReadyChanged(value)
        }
    }

    protected fun notifyPrepared() {
        this.preparedListener?.onPrepared(this)
    }

    /**
     * Goes to the completion listener, whereas notifyCompleted reports the end through the event
     * listener's onEnded. The two channels are separate, so a subclass calls whichever one it
     * needs.
     */
    protected fun notifyCompletion() {
        this.completionListener?.onCompletion(this)
    }

    protected fun notifyCompleted() {
        this.eventListener?.onEnded(this)
    }

    protected fun notifyVideoSize(width: Int, height: Int, degrees: Int, aspectRatio: Float) {
        this.videoSizeListener?.onVideoSizeChanged(this, width, height, degrees, aspectRatio)
    }

    protected fun notifyOpen(uri: Uri, autoPlay: Boolean, params: Map<String, Any>) {
        this.eventListener?.onOpen(this, uri, autoPlay, params)
    }

    protected fun notifyEvent(status: Int) {
        this.eventListener?.onEvent(this, status)
    }

    protected fun notifyError(ex: Throwable) {
        this.errorListener?.onError(this, ex)
    }

    /**
     * Example: calling updateState(21) twice notifies the state listener once, since the second
     * call matches state_.
     */
    protected fun updateState(newState: Int) {
        if (state_ != newState) {
            state_ = newState
            stateListener?.onStateChanged(this, newState)
        }
    }

    protected abstract fun onVolumeChanged(leftVolume: Float, rightVolume: Float)

    protected abstract fun onAudioAttributesChanged(attributes: AudioAttributes?, force: Boolean)

    protected abstract fun onFinishedChanged(finished: Boolean)

    protected abstract fun onPlayWhenReadyChanged(playWhenReady: Boolean)
}
