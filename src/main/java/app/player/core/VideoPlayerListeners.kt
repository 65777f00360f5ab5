/*
 * Adds a setter for each callback interface to the player contract. AbstractVideoPlayer stores
 * each value as given, so passing null clears that listener.
 */
package app.player.core

interface VideoPlayerListeners : VideoPlayer {

    fun setCompletionListener(listener: VideoPlayer.CompletionListener?)

    fun setErrorListener(listener: VideoPlayer.ErrorListener?)

    fun setEventListener(listener: VideoPlayer.PlayerEventListener?)

    fun setPreparedListener(listener: VideoPlayer.PreparedListener?)

    fun setStateListener(listener: VideoPlayer.PlayerStateListener?)

    fun setVideoSizeListener(listener: VideoPlayer.VideoSizeListener?)
}
