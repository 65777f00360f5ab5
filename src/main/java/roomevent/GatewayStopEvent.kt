package roomevent

/** A room's gateway server let go of the shared connection and left it to the room's game (AbstractRoomServer.stopServer). */
class GatewayStopEvent
