package roomgather

/** Posted on the event bus when a new user's KTV purse mission has kept them 30 seconds in a room. */
class RoomGatherViewModel
