package f00

/** The tab titles changed: the trend page sets them again. */
class TabTitleEvent
