package event

/** A playlist was deleted; lists of playlists reload. */
class PlayListDeletedEvent
