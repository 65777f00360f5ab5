package qu

/** The singing-king bar goes back to its idle state (posted on the app's event bus). */
class ResetStateEvent
