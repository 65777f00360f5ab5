package bgmaudio

/** The section player's maker under the name the story's music dialog imports. */
typealias UploadRecords = playerfactory.AudioPlayerFactory
