package tv

/** The strangers' inbox changed as a whole: [type] 1 when its messages were cleared. */
class MatchGameViewModel(val type: Int)
