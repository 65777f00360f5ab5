package event

/** A rank row's room was opened: the rank lists may load again. */
class RankRefreshEvent
