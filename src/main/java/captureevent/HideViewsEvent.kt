package captureevent

/** Posted by the capture page, before anything is filmed, when its panels cover the page ([isHide]) and when they close. */
class HideViewsEvent(val isHide: Boolean)
