package event

/** The live seat invite list's "invite more" was tapped: the room asks for more users to invite. */
class InviteMoreEvent
