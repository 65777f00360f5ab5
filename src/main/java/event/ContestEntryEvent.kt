package event

/** Posted when the contest entry on the main screen should be attached again. */
class ContestEntryEvent
