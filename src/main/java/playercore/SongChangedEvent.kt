package playercore

/** The player moved to another song; pages showing it redraw. */
class SongChangedEvent
