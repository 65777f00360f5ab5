package es0

/** Posted when the audio player reaches the end of its media. */
class PlayCompleteEvent
