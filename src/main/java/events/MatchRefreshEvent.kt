package events

/** The heartbeat chorus match's state is to be asked again (the match page listens). */
class MatchRefreshEvent
