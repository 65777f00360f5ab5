package navigation

/** The recording launcher under the name the sing home's pro pages import. */
typealias RecordingNavigator = recording.RecordingLauncher
