package familyevent

/** Posted when a family album is created; the family's album lists reload. */
class FamilyAlbumAddEvent

