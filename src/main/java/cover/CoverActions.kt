package cover

/** [recording.RecordingLauncher] under the name these importers use. */
typealias CoverActions = recording.RecordingLauncher
