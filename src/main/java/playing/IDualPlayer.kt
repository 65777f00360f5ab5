package playing

import playlist.PlayingHelper

/** The player as the playlist pages reach it. */
object IDualPlayer {

    /** The list the player plays from, while it holds any media. */
    fun currentMediaSource(): PlayingHelper? = PlayingHelper.takeIf { !it.isEmpty() }
}
