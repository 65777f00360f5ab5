package com.lorrenia.ktvlib

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import util.UserIdUtils

/** The pages a party room's user card opens: the user's profile, a private chat with them, their report. */
object KtvRouter {
    /** The song search for a party room: a song picked there is ordered in the room (the search's entry point 16). */
    @JvmStatic
    fun openSongSearch(context: Context?) {
        context?.let { com.lorrenia.quasato.activity.SearchActivity.startWithSource(it, 16, "ktv_room") }
    }

    /** The report of user [targetUid] from room [roomId] ([source]: the page it is made from): the report page's user report (type 2). */
    @JvmStatic
    fun openReport(context: Context, roomId: Long, reportedUid: String?, targetUid: String?, msgUuid: String?, source: String, canAccept: Boolean) {
        val activity = context as? android.app.Activity ?: return
        com.lorrenia.quasato.reported.ReportHelper.report(activity, 2, targetUid.orEmpty(), 0, false, null, null, source)
    }

    @JvmStatic
    fun openUserHome(context: Context, userId: String?, log: LogRecordBean) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    @JvmStatic
    fun openProfile(context: Context, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    /** [openUserHome] under the name the party user lists call, from a page that may be detached (no context: nothing opens). */
    @JvmStatic
    fun openUserProfile(context: Context?, userId: String?, log: LogRecordBean) {
        context?.let { openUserHome(it, userId, log) }
    }

    /** A private chat (chat type 1) with the user. */
    @JvmStatic
    fun openPrivateChat(context: Context, userId: String?) {
        if (!userId.isNullOrEmpty()) DeeplinkRouter.openUrl(context, DeepLinks.getChatUrl(1, UserIdUtils.toImId(userId)))
    }

    /** Enters [room] from a room list, [source] the link's source and [enterSource] the page it was entered from. */
    @JvmStatic
    fun joinRoom(context: Context?, room: com.lorrenia.quasato.ktv.bean.RoomBean, log: LogRecordBean?, source: String?, enterSource: String?) {
        KtvLauncher.enterRoom(context ?: return, room, log, null, null, source, enterSource)
    }

    /** Enters room [roomId] by its party_room link ([KtvLauncher.launch]). */
    @JvmStatic
    fun openRoom(context: Context, roomId: Long, source: String?, enterSource: String?) = KtvLauncher.launch(context, roomId, source, enterSource)

    /** Enters [room] by its party_room link ([KtvLauncher.enterRoom]). */
    @JvmStatic
    fun openRoomWithBean(context: Context, room: com.lorrenia.quasato.ktv.bean.RoomBean, source: String?, enterSource: String?) =
        KtvLauncher.enterRoom(context, room, null, null, null, source, enterSource)

    /** Room [roomId]'s profile page, by its link (no page of the first commit answers it yet). */
    @JvmStatic
    fun openRoomProfile(context: Context, roomId: Long, log: LogRecordBean) {
        DeeplinkRouter.openUrl(context, "sm://partyroomprofile/?roomId=$roomId&source=${log.source}")
    }

    /** Room [roomId]'s profile page, as the room menu's report entry opens it. */
    @JvmStatic
    fun launchRoomProfile(context: Context?, roomId: String) {
        DeeplinkRouter.openUrl(context, "sm://partyroomprofile/?roomId=$roomId")
    }

    /** The room's control center, as the room menu's drawer opens it, by its link (no page of the first commit answers it yet). */
    @JvmStatic
    fun launchRoomControl(context: Context?, room: com.lorrenia.quasato.ktv.bean.RoomBean) {
        DeeplinkRouter.openUrl(context, "sm://partyroomcontrol/?roomId=${room.id}")
    }

    /** Room [roomId]'s level page at [level] ([fragment.KtvRoomPrivilegeFragment]) over the page that opens it; back closes it. */
    @JvmStatic
    fun openRoomLevel(context: Context?, roomId: Long, level: Int) {
        val activity = context as? androidx.fragment.app.FragmentActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.lorrenia.ktvlib.fragment.KtvRoomPrivilegeFragment.newInstance(roomId, level), "KtvRoomPrivilegeFragment")
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /** Joins the room that [roomLink] names ([KtvRoomManager.getJoinParams]: the room's party link). */
    @JvmStatic
    fun start(context: Context?, roomLink: String) {
        DeeplinkRouter.openUrl(context, roomLink)
    }
}
