package lp0

/** The bus's word that the room's data was loaded again (the game page then checks for a running game). */
class RoomRefreshEvent
