package interaction

/** A recording ([smId]) was liked or unliked. */
class LikeEvent(val smId: String?, val isLiked: Boolean)
