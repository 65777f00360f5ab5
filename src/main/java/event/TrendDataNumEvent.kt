package event

/** Posted a moment after a trend page's data count row shows: the id of the row's model. */
class TrendDataNumEvent(val id: String)
