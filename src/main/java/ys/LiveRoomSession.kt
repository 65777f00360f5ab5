package ys

/**
 * The KTV room's sing result card shows ([isShowing] true) or has gone ([isShowing] false); [canSaveDraft]: the card
 * offers to keep the song as a draft. Posted by the room's sing result page (NewKtvSingResultFragment).
 */
class LiveRoomSession(val isShowing: Boolean, val canSaveDraft: Boolean)
