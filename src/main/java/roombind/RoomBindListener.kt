package roombind

/**
 * What hosts a party room's content page (arch.NewContentFragment), the room page or a room card of the room
 * feed: it tells the page where the room was entered from, for the gateway, and how the page is shown (its view
 * type), and it hears the room's binding (KtvRoomManager's register): its start, its join or failure, the room's
 * data loaded, its unbinding. No file of the first commit holds it; written from NewContentFragment's calls and the
 * room feed card's (FeedRoomContainerFragment) overrides.
 */
interface RoomBindListener {
    fun getGatewayEnterSource(): String?

    fun getRoomViewType(): Int

    fun onBindStart(roomId: Long)

    fun onBindSuccess(roomId: Long, res: com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes)

    fun onBindFailed(roomId: Long, err: com.lorrenia.ktvlib.base.bean.RoomErrorEvent)

    fun onUnbind(roomId: Long)

    fun onRoomBeanLoaded(room: com.lorrenia.quasato.ktv.bean.RoomBean)
}
