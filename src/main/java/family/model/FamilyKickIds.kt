/*
 * Holds a nullable uid and familyId, shaped like FamilyJoinIds.
 */
package family.model

class FamilyKickIds(val uid: String?, val familyId: String?)
