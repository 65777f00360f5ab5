package player

/** The app's shared media player ([playback.PlayerManager]) under the name this package's importers use. */
typealias PlayerManager = playback.PlayerManager
