package liveroom

/** The anchor's stream shows its first frame. */
class FirstEvent
