package event

/** A party square's child page started or stopped refreshing; [parentTab] is the square's tab. */
class PartyRefreshStateEvent(val parentTab: String?, val refreshing: Boolean)
