package event

/** A rank page's privilege entry asks its live room to show the page at [url]. */
class PrivilegeDescEvent(val url: String?)
