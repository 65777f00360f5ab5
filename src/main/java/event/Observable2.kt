package event

/** Posted on the app's bus when the room PK matching dialog shows (its only poster; nothing reads it yet). */
class Observable2
