package webpage

/**
 * A link that a live room's row or view asks the room to open; [params] names the page the link
 * targets and the entrance it comes from, where the room limits a page to some entrances.
 */
data class OpenDeeplinkEvent(val url: String?, val params: Pair<String, String>? = null)
