package launcher

/** The one RecordingLauncher is recording.RecordingLauncher. */
typealias RecordingLauncher = recording.RecordingLauncher
