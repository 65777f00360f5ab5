package event

/** A share to a subscriber task's target was started: shareHash names the share, typeId its target. */
class ShareTaskEvent(val shareHash: Int, val typeId: Int)
