package vd0

/** The one SongPlayer is player.SongPlayer. */
typealias SongPlayer = player.SongPlayer
