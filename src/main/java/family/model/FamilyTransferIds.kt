/*
 * Holds a nullable uid and familyID pair as read-only properties.
 */
package family.model

class FamilyTransferIds(val uid: String?, val familyID: String?)
