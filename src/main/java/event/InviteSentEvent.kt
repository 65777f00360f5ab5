package event

/** Users were invited to a group from the conversation picker. */
class InviteSentEvent
