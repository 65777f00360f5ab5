/*
 * Carries one nullable photoId string as a read-only property.
 */
package family.model

class FamilyPhotoId(val photoId: String?)
