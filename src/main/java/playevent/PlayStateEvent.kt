package playevent

/** The player's play/pause event under the name this package's importers use. */
typealias PlayStateEvent = com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent
