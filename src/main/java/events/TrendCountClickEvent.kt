package events

/** A feed's items-count tip was shown long enough to count as seen: the tip's id. */
class TrendCountClickEvent(val id: String)
