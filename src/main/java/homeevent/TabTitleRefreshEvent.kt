package homeevent

/** Posted on the event bus when the sing language changes, so the library's language tab retitles itself. */
class TabTitleRefreshEvent
