/*
 * Gives android-youtube-player's player and its state, quality, rate and error enums short aliases
 * here, so listeners need not import the library's own packages.
 */
package youtube.player

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

// youtube.player is android-youtube-player under the package the listeners import.
typealias YouTubePlayer = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
typealias PlayerState = PlayerConstants.PlayerState
typealias PlaybackQuality = PlayerConstants.PlaybackQuality
typealias PlaybackRate = PlayerConstants.PlaybackRate
typealias PlayerError = PlayerConstants.PlayerError
