package events

import playlist.MediaSourceEntity

/** The player is ready on a media of a list: the list's id and the media. */
class PlayStateEvent(val playlistId: String?, val media: MediaSourceEntity?)
