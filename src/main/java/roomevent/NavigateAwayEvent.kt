package roomevent

/** The user is leaving the live room's page for another one: its keyboard closes. */
class NavigateAwayEvent
