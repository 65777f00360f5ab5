package event

/** The heartbeat chorus's pick box was shown (posted; nothing listens yet). */
class HeartbeatBoxShownEvent
