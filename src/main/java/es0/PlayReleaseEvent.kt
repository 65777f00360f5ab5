package es0

/** Posted when the audio player is released. */
class PlayReleaseEvent
