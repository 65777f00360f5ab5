package singevents

/** The my songs page's list came back empty. */
class SongsPageEvent
