package webevent

/** A web page in [activityName] asks its screen to load its data again. */
class WebReloadEvent(val activityName: String?)
