package familyevent

/** A user became a member of a family. */
class FamilyJoinedEvent(val userId: String?, val familyId: String?)
