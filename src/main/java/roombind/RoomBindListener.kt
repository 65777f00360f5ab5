package roombind

/**
 * What hosts a party room's content page (arch.NewContentFragment), the room page or a room card of the room
 * feed, tells it: where the room was entered from, for the gateway. No file of the first commit holds it;
 * written from NewContentFragment's calls.
 */
interface RoomBindListener {
    fun getGatewayEnterSource(): String?
}
