package ev

/** Something else (a call, another room screen) takes over from the watch-video player. */
class VideoInterruptEvent
