/*
 * Holds a nullable uid and familyID; the property uses capital D.
 */
package family.model

class FamilyLeaveIds(val uid: String?, val familyID: String?) {

}
