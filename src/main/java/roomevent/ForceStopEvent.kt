package roomevent

/** The live room is to close at once (the server or the app stops the live). */
class ForceStopEvent
