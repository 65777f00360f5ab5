package familyevent

/** Posted when a family album is edited; the family's album lists reload. */
class FamilyAlbumUpdateEvent

