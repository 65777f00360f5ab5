package event

/** The song detail page's tabs changed; the page redraws its tab strip. */
class SongDetailTabUpdateEvent
