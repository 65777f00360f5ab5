package detailevent

/** The recording of the post [tweetId] was deleted. */
class RecordingDeleteEvent(val tweetId: String?)
