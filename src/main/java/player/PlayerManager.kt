package player

/** The app's shared media player ([playback.PlayerManager]) under the name the group template pages import. */
typealias PlayerManager = playback.PlayerManager
