package familyevent

/** A user's request to join a family was taken by the server (joined or waiting for review). */
class FamilyApplyEvent(val userId: String?, val familyId: String?)
