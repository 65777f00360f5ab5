package events

/** The party task dialog's Go was tapped (posted on the app's event bus). */
class PartyTaskClickEvent
