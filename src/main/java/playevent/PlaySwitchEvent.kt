package playevent

import media.MediaSourceEntity

/** The player moved on to [media]. */
class PlaySwitchEvent(val media: MediaSourceEntity?)
