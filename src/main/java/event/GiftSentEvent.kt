package event

/** Posted on the app's event bus when the gift panel's gifts reached the server and were sent. */
class GiftSentEvent
