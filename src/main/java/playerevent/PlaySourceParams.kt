package playerevent

/** Where a page started a list: its class name, the item's index and whether the mini player shows. */
data class PlaySourceParams(val className: String?, val index: Int, val showMiniPlayer: Boolean)
