package livelauncher

import android.content.Context
import liveentry.LiveEnterParams
import liveroom.RoomManager
import router.CommunityRouter
import router.DeepLinkRouter

/** Opens a live room: its link, with the source it is opened from; the room keeps the feed's tracking. */
object LiveOpenHelper {
    @JvmStatic
    fun open(context: Context?, params: LiveEnterParams) {
        val model = params.liveModel ?: return
        RoomManager.getSession(model.creatorUid).logBypass = params.logBypassBean
        DeepLinkRouter.open(context, CommunityRouter.buildLiveRoomUrl(model.roomId, params.source, model.live_id, needLog = true))
    }
}
