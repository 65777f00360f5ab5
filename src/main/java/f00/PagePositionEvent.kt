package f00

/** Asks the trend page to show the tab with id page, at position (sticky). */
class PagePositionEvent(val page: Int, val position: Int)
