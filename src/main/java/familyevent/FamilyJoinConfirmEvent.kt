package familyevent

/** A user confirmed joining the family that invited them. */
class FamilyJoinConfirmEvent(val userId: String?, val familyId: String?)
