/*
 * Carries one nullable userId string as a read-only property.
 */
package family.model

class FamilyUserRequest(val userId: String?)
