package f00

/** Asks the trend page to switch to the tab with this id (sticky: the page may open after it). */
class TabIdEvent(val tabId: Int)
