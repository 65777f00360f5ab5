package playlistevents

/** The player's play/pause event under the name this package's importers use. */
typealias PlayStateEvent = com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent

/** A recording was added to a playlist (its smId): the pages that list it redraw. */
typealias RecordingUpdatedEvent = event.RecordingAddedEvent

/** A recording was deleted: the pages that list it redraw. */
typealias RecordingRemovedEvent = userevents.RecordingDeletedEvent

/** The playlist's recordings changed. */
class RecordingsChangedEvent

/** The playlist's recordings were synced with the server. */
class RecordingsSyncedEvent
