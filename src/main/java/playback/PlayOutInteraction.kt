package playback

/** The in-place play feed page under the name this package's importers use. */
typealias PlayOutInteraction = playout.PlayOutInteraction
