package roomevent

/** Closes a KTV room's sing count-down dialog that is showing. */
class DismissCountDownEvent
