package liveevent

/** On the bus when a live room's invite to join the anchor is withdrawn: the invite dialog (InviteDialog) closes. */
class LiveInviteCancelEvent
