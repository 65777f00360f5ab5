package f00

/** Asks the "me" page's products to show the tab at tabIndex (sticky). */
class MeTabEvent(val tabIndex: Int)
