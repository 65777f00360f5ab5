package family.model

/** Posted when photos were added to a family album; the album's page reloads its photos. */
class FamilyAlbumUploadedEvent
