package familyevent

/** Posted when a family album is deleted; the family's album lists reload. */
class FamilyAlbumDeleteEvent

/** The name the album page's presenter posts it under. */
typealias FamilyAlbumDeletedEvent = FamilyAlbumDeleteEvent
