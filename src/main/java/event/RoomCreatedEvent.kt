package event

/** Posted after a room is created (the create page), with the new room's id. */
class RoomCreatedEvent(val roomId: Long)
