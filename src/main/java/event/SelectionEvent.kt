package event

/** A user checked or unchecked in the conversation picker: the event its rows post (GroupUserBinder). */
typealias SelectionEvent = GroupUserEvent
