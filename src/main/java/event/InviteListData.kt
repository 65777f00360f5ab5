package event

/** Posted on the bus when the user is invited to a seat, so that invite lists load again. */
class InviteListData
