package tracking

/** An event's parameters under the name the KTV room pages import. */
typealias TrackParams = track.TrackParams
