package familyevent

/** A family's information (name, cover, announcement...) was changed by a user. */
class FamilyInfoChangedEvent(val userId: String?, val familyId: String?)
