package com.lorrenia.livelib

import account.AccountManager2
import analytics.AnalyticsHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeeplinkRouter
import bus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.livelib.fragment.LiveHallGlobalFragment
import com.lorrenia.livelib.room.LiveRoomActivity
import com.lorrenia.livelib.room.sdk.StreamTypeManager
import com.lorrenia.quasato.core.router.proxy.module.IModuleAction
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.user.UserManager
import livecore.LiveLogicCenter
import liveroom.RoomManager
import roomevent.ForceStopEvent
import router.CommunityRouter
import scene.FeedSource

/**
 * The live module's provider, which `app.live.router.LiveRouter` calls at "/live/provider" by a path
 * and its arguments. The start of the user's own live opens the live room on its prepare page. The broadcaster level
 * pages and a sink for the gateway's error reports have no file in this program: their paths answer nothing.
 */
@Route(path = "/live/provider")
class LiveProvider : IModuleAction {

    override fun init(context: Context) {}

    override fun execute(uri: Uri, vararg args: Any?): Any? = when (uri.path) {
        "/isLoginLiveRoom" -> AnalyticsHelper.isActivityOpen(LiveRoomActivity::class.java) || isFloatWindowShown()
        "/isShowLiveFloatWindow" -> isFloatWindowShown()
        "/jump2LiveActivity" -> {
            // The room opens by its anchor's link with the live bound, as a live card enters it before its tap.
            val model = args[1] as LiveModel
            RoomManager.enterRoom(model, FeedSource.LIVE_FEED)
            DeeplinkRouter.openUrl(args[0] as Context, CommunityRouter.buildLiveRoomUrl(model.creatorUid, args[2] as String?, model.live_id),
                extra = mapOf("enter_source" to args[3]))
        }
        "/resumeLiveRoom" -> currentLive()?.let {
            // The room the user entered last comes to the front, opened again by its link once it was closed.
            val context = AccountManager2.getInstance().getContext()
            val link = Uri.parse(CommunityRouter.buildLiveRoomUrl(it.creatorUid, null, it.live_id))
            context.startActivity(Intent(Intent.ACTION_VIEW, link, context, LiveRoomActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
        "/jump2StartLiveActivity" -> (args[0] as Context).let { context ->
            context.startActivity(LiveRoomActivity.startLiveIntent(context, args[1] as String?, args[2] as String?)
                .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
        "/forceFinishLive" -> EventBus.getDefault().post(ForceStopEvent())
        // The app keeps the live of the room entered last only: any other live counts as ended.
        "/isLiveEnd" -> currentLive()?.takeIf { it.live_id == args[0] }?.isLiving != true
        "/isStreamPushing" -> currentLive()?.let { it.isLiving && UserManager.isCurrentUser(it.creatorUid) } == true
        "/isValidStreamType" -> StreamTypeManager.isStreamTypeEnabled(args[0] as String?)
        "/setStreamTypeSupport" -> StreamTypeManager.setStreamTypeEnabled(args[0] as String, args[1] as Boolean)
        "/streamTypeSupportAll" -> StreamTypeManager.getAllStreamTypes()
        "/getLiveHallFragment" -> LiveHallGlobalFragment()
        else -> null
    }

    /** The live of the room the user entered last, while it is bound. */
    private fun currentLive(): LiveModel? = LiveLogicCenter.liveModel(LiveLogicCenter.currentAnchorUid)

    /** That room is watched from the floating window. */
    private fun isFloatWindowShown(): Boolean =
        currentLive() != null && LiveLogicCenter.scene(LiveLogicCenter.currentAnchorUid) == FeedSource.LIVE_FLOAT_WINDOW
}
