/*
 * Declares two callbacks, one for a previous action and one for a next.
 */
package youtube.player.listener

interface YouTubeControlListener {

    fun onPrevious()

    fun onNext()
}
