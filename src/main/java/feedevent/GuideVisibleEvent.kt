package feedevent

/** Whether the mix feed's guides may show now: its tab is in view and the user's guides are on. */
class GuideVisibleEvent(val visible: Boolean)
