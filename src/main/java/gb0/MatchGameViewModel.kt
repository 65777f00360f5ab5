package gb0

/** The player page's log context under the name its action fragment imports. */
typealias MatchGameViewModel = tracking.PlaylistTrackHelper
