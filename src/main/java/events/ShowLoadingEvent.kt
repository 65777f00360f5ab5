package events

/** A composer tab's loading state shows ([isShow] true); the composer hides its tab strip meanwhile. */
class ShowLoadingEvent(val isShow: Boolean)
