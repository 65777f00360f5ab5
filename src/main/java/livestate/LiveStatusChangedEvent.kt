package livestate

/** A live room's state changed: the cards that show live rooms reload. */
class LiveStatusChangedEvent
