package inboxevent

/** An inbox card has nothing left: [type] 1 the strangers card, 2 the broadcaster-calls card. */
class CardEvent(val type: Int)
