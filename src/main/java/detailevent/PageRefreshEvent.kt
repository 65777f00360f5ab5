package detailevent

/** A detail page opened: the detail pages open before it close. */
class PageRefreshEvent
