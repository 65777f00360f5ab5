package bgmevent

/** Posted by the music picker when it is left or opens the trimmer: music previews stop. */
class BgmStopEvent
