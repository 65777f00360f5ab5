package recording

/** [RecordingLauncher] under the name these importers use. */
typealias RecordingOpener = RecordingLauncher
