package chatmessage

/** The live room's half chat is shown (its opening time ends). */
class LiveMessageEvent
