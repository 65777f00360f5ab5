package playlistevent

/** A playlist is to be loaded again. */
class PlaylistReloadEvent
