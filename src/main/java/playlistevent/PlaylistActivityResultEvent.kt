package playlistevent

/** A playlist screen got an OK result back from a page it opened. */
class PlaylistActivityResultEvent
