package roomevent

/** A page asks the live room to close and open [url] (a profile), posted sticky. */
class JumpProfileEvent(val url: String?)
