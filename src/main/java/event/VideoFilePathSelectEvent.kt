package event

/** The video file picked to be streamed in a live, by its path. */
class VideoFilePathSelectEvent(val path: String)
