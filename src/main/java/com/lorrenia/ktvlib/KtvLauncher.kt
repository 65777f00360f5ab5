package com.lorrenia.ktvlib

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.ktvlib.entity.PartyFeedJumpRoomParam
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.ktv.bean.RoomBean

/** Opens the party rooms' pages. */
object KtvLauncher {

    /**
     * Enters [room] by its party_room link: [source] is the link's source, [enterSource] the page
     * it was entered from.
     */
    @JvmStatic
    fun enterRoom(
        context: Context,
        room: RoomBean,
        logRecord: LogRecordBean?,
        logBypass: LogBypassBean?,
        param: PartyFeedJumpRoomParam?,
        source: String?,
        enterSource: String?
    ) {
        DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrlByRoomId(room.id.toString(), source, enterSource))
    }

    /** Opens the room [roomId] again by its party_room link, from [sourceId] (the link's source) and [enterSource]. */
    @JvmStatic
    fun launch(context: Context, roomId: Long, sourceId: String?, enterSource: String?) {
        DeeplinkRouter.open(context, DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), sourceId, enterSource))
    }

    /** Opens the app's page in the store, for an upgrade (a game that needs a newer app). */
    @JvmStatic
    fun openUpgrade(context: Context?) {
        context ?: return
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + context.packageName))
        if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    /** The room's gift ranking, on the rankings page (the room menu's gift rank). */
    fun launchGiftRank(context: Context, roomId: Long, log: LogRecordBean) {
        DeeplinkRouter.open(context, "sm://rankings?primary=party_room_gift_rank&room_id=$roomId")
    }

    /** The room's log: the joined room's control page. */
    fun launchRoomLog(context: Context) {
        app.AppHolder.getRoomManager().getRoomBean()?.let { KtvRouter.launchRoomControl(context, it) }
    }

    /** The user's bag (the room menu's bag): no page of the first commit serves the link. */
    fun openBag(context: Context) {
        DeeplinkRouter.open(context, "sm://bag")
    }
}
