package playercore

/** How a page's play queue starts: the page that built it, the row to start from, and whether it plays at once. */
data class PlayQueueConfig(val source: String, val index: Int, val autoPlay: Boolean)
