package like

/** The like of an object (a recording, [objectId]) changed to [liked]. */
class LikeChangedEvent(val objectId: String?, val liked: Boolean)
