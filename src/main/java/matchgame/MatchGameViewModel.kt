package matchgame

/** The player page's log context under the name the player activity imports. */
typealias MatchGameViewModel = tracking.PlaylistTrackHelper
