package sing

/** The one SongPlayer is player.SongPlayer. */
typealias SongPlayer = player.SongPlayer
