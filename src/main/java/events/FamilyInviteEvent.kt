package events

/** A family invite was sent to the user [userId]: the user card showing that user marks them invited. */
class FamilyInviteEvent(val userId: String?)
