package bi0

/** The mute button was tapped often enough for its guide to go. */
class MuteGuideEvent
