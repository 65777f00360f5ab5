package event

/** A post was liked or unliked: the like event under the mix feed's name. */
typealias TweetLikeEvent = app.event.LikeEvent
