package events

/** The my songs list went into batch (select and delete) mode: its host shows the delete bar. */
class BatchModeEvent
