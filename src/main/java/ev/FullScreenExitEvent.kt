package ev

/** Asks the watch-video player to leave full screen. */
class FullScreenExitEvent
