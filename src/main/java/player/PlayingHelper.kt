package player

/** The player's list under the name this package's importers use. */
typealias PlayingHelper = playlist.PlayingHelper
