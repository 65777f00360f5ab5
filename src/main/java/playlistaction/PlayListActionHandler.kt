package playlistaction

/** A screen that acts on a playlist (the detail page); the actions are its own presenter's. */
interface PlayListActionHandler
