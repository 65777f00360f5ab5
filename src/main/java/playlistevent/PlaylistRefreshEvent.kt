package playlistevent

/** A playlist changed; its detail page reloads. */
class PlaylistRefreshEvent
