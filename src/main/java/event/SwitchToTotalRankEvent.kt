package event

/** The song detail page is asked to show its default (total) ranking tab. */
class SwitchToTotalRankEvent
