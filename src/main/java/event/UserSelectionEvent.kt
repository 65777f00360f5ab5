package event

/** A tap on another user's chat line while chat interaction is on (the user and the line's text picked): the room's translation event. */
typealias UserSelectionEvent = roomevent.TranslateEvent
