package familyevent

/** The album's photos changed: the name the album page's presenter listens under. */
typealias FamilyAlbumRefreshEvent = family.model.FamilyAlbumUploadedEvent
