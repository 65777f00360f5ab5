package livelauncher

import android.content.Context
import liveentry.LiveEnterParams
import com.lorrenia.quasato.general.bean.LiveModel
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

    /**
     * Opens [liveModel]'s room from a list's card: [source] is the source the room is opened with, [page] the source its
     * card's own link named, [rInfo] the recommendation's tracking info.
     */
    @JvmStatic
    fun openLiveRoom(context: Context?, liveModel: LiveModel, page: String, source: String, rInfo: String?) =
        open(context, LiveEnterParams().apply {
            setLiveModel(liveModel)
            setSource(source)
            setPage(page)
            setRInfo(rInfo)
        })
}
