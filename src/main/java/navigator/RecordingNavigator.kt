package navigator

/** The recording launcher under the name the sing home's pro tab imports. */
typealias RecordingNavigator = recording.RecordingLauncher
