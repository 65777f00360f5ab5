package events

/** A composer tab hides ([isHide] true) or shows the composer's tab strip. */
class VisibilityChangedEvent(val isHide: Boolean)
