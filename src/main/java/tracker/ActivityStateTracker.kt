package tracker

/** The screens that are started and show the playback overlay, under the name the song page imports. */
typealias ActivityStateTracker = overlay.MapBuilder
