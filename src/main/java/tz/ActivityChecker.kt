package tz

/** What a room's stream-start message (71) carries: the token the stream is pulled with. */
class ActivityChecker(val accessToken: String?)
