/*
 * Wraps one announcement string in a private, read-only property.
 */
package family.model

class FamilyAnnouncementRequest(private val announcement: String)
