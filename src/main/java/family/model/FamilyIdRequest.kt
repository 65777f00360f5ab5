/*
 * Carries one nullable family id string, with no validation here.
 */
package family.model

class FamilyIdRequest(val familyId: String?)
