package events

/** A share went through: the link that was shared. */
class ShareEvent(val link: String?)
