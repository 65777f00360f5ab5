/*
 * Lets the presenter push playback state and progress into the screen.
 */
package app.guide3

import com.lorrenia.quasato.core.mvp.MvpView

interface RecordingPlayerView : MvpView {
    fun showPlaybackState(state: Int, playing: Boolean)

    fun updateProgress(playing: Boolean, duration: Int, progress: Int): Any
}
