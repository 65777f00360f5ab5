package event

/** The family album event of familyevent under the name the album editor's presenter posts it by. */
typealias FamilyAlbumCreatedEvent = familyevent.FamilyAlbumAddEvent
