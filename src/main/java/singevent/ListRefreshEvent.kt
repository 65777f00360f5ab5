package singevent

/** The sing home's song cards should be drawn again (a list they show changed). */
class ListRefreshEvent
