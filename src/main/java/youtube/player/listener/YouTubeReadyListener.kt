/*
 * Declares one callback that receives the player once it is ready.
 */
package youtube.player.listener

import youtube.player.YouTubePlayer

interface YouTubeReadyListener {
    fun onPlayerReady(youTubePlayer: YouTubePlayer)
}
