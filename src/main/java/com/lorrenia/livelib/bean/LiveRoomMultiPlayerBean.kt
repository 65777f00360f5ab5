/*
 * Turns a tap on a seat operation into an action. handleItemClick first rejects forbidOperate ids
 * when the seat has no user, then logs an analytics event, sends the id to the OperateListener or
 * the EventBus, and finally reports the id to an optional callback. The logging helpers build
 * events that share one shape, with the live id and the current user's operate class.
 * panelToolsClickLog adds target_uid when the seat is not the current user's, and the camera and
 * mic helpers use the same self check to pick a myself or others event name.
 */
package com.lorrenia.livelib.bean

import bus.EventBus
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import config.LiveConfig
import live.giftpanel.ShowGiftPanelUserEvent
import listener.OperateListener
import session.LiveSessionHolder

// operations that are refused while the seat has no user
val forbidOperate = listOf(5, 21, 22, 31, 32, 4, 62, 63, 64, 65, 66, 67)

/**媒体对象点击事件 */
fun LiveRoomPlayerOperateBean?.handleItemClick(
    playerOperateListener: OperateListener?,
    operateUserInfo: LiveRoomMultiPlayerSeatInfo?,
    callback: ((operateId: Int) -> Unit)? = null
) {
    val seatInfo = operateUserInfo
    // Nothing happens, and the callback is not invoked, when the receiver is null.
    this?.run {
        //判断item点击事件是不是禁用的事件，ｆｏｒｂｉｄｅｎ是直接return掉，不响应该点击事件
        if (operateUserInfo?.userInfo == null && this.id in forbidOperate) {
            showShortRes(R.string.live_seat_operate_forbidden)
            // A rejected tap reports -1 instead of the id, so that callers can tell it apart from
            // a handled one.
            callback?.invoke(-1)
            // This leaves only the run block, so the final callback with the id is skipped.
            return@run
        }

        // Falls back to 0 when there is no user info; the uid only feeds the operate_class field
        // of the logged events.
        val uid = LiveSessionHolder.provider.getInstance().getMyUserInfo()?.uid ?: 0L
        // Ids not listed here, for example 2, log nothing and call no listener, but they still
        // reach the callback at the end.
        when (id) {
            // invite
            7 -> {
                // The source passed is 1, 2 or -1, as decided by getInviteFromSource.
                playerOperateListener?.invite(seatInfo, getInviteFromSource())
            }
            // join
            61 -> {
                // This event is logged directly rather than through panelToolsClickLog, so it
                // never gets a target_uid.
                AnalyticsTracker.logEvent(
                    "live_liveroom_join_click",
                    AnalyticsTracker.AnalyticsEventBuilder()
                        .param("live_id", LiveConfig.getLiveId())
                        .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
                )
                playerOperateListener?.joinSeat(seatInfo, 0)
            }
            // send gift
            1 -> {
                // The event name depends on whether the seat belongs to the current user, and
                // panelToolsClickLog then adds target_uid only for other users.
                if (LiveSessionHolder.provider.getInstance().isSelf(seatInfo)) {
                    seatInfo.logPanelClickCommon(uid, "live_liveroom_operatemyself_sendgift_click")
                } else {
                    seatInfo.logPanelClickCommon(uid, "live_liveroom_operateothers_sendgift_click")
                }
                // Send gift is not a forbidden id, so an empty seat reaches this line and the gift
                // panel gets a null user.
                EventBus.getInstance().post(ShowGiftPanelUserEvent(seatInfo?.userInfo?.transformToUserModel()))
            }
            // follow
            5 -> {
                seatInfo.logPanelClickCommon(uid, "live_liveroom_operateothers_follow_click")
                playerOperateListener?.follow(seatInfo)
            }
            // camera on / off
            21 -> {
                // Ids 21 and 22 make the same switchCamera call and differ only in the logged
                // camera_type.
                seatInfo.logCameraClick(uid, "on")
                playerOperateListener?.switchCamera(seatInfo, false, false)
            }
            22 -> {
                seatInfo.logCameraClick(uid, "off")
                playerOperateListener?.switchCamera(seatInfo, false, false)
            }
            // Ids 65 and 64 pass true as the second argument, and only 64 also passes true as the
            // third.
            65 -> {
                seatInfo.logCameraClick(uid, "on")
                playerOperateListener?.switchCamera(seatInfo, true, false)
            }
            64 -> {
                seatInfo.logCameraClick(uid, "off")
                playerOperateListener?.switchCamera(seatInfo, true, true)
            }
            // mic on / off
            31 -> {
                // The mic ids follow the camera pattern: 31 and 32 differ only in mute_type, 67
                // and 66 pass true second, and only 66 passes true third.
                seatInfo.logMicClick(uid, "on")
                playerOperateListener?.switchMic(seatInfo, false, false)
            }
            32 -> {
                seatInfo.logMicClick(uid, "off")
                playerOperateListener?.switchMic(seatInfo, false, false)
            }
            67 -> {
                seatInfo.logMicClick(uid, "on")
                playerOperateListener?.switchMic(seatInfo, true, false)
            }
            66 -> {
                seatInfo.logMicClick(uid, "off")
                playerOperateListener?.switchMic(seatInfo, true, true)
            }
            // personal card
            4 -> {
                seatInfo.logPanelClickCommon(uid, "live_liveroom_operateothers_personalcard_click")
                playerOperateListener?.showPersonalCard(seatInfo)
            }
            // disconnect myself
            62 -> {
                seatInfo.logPanelClickCommon(uid, "live_liveroom_operatemyself_disconnect_click")
                playerOperateListener?.disconnect(seatInfo, true)
            }
            // disconnect others
            63 -> {
                seatInfo.logPanelClickCommon(uid, "live_liveroom_operateothers_disconnect_click")
                playerOperateListener?.disconnectOther(seatInfo)
            }
        }
        // Reached for every id, matched or not, once the forbidden check has passed.
        callback?.invoke(id)
    }
}

/**
 * Both branches build the same fields and differ only in the event name; panelToolsClickLog
 * repeats the self check to decide on target_uid.
 */
private fun LiveRoomMultiPlayerSeatInfo?.logCameraClick(uid: Long, cameraType: String = "") {
    if (LiveSessionHolder.provider.getInstance().isSelf(this)) {
        panelToolsClickLog(
            eventName = "live_liveroom_operatemyself_camera_click",
            builder = AnalyticsTracker.AnalyticsEventBuilder().param("live_id", LiveConfig.getLiveId())
                .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
                .extra("camera_type", cameraType)
        )
    } else {
        panelToolsClickLog(
            eventName = "live_liveroom_operateothers_camera_click",
            builder = AnalyticsTracker.AnalyticsEventBuilder()
                .param("live_id", LiveConfig.getLiveId())
                .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
                .extra("camera_type", cameraType)
        )
    }
}

/**
 * Mirrors logCameraClick, using the mute event names and a mute_type extra.
 */
private fun LiveRoomMultiPlayerSeatInfo?.logMicClick(uid: Long, muteType: String = "") {
    if (LiveSessionHolder.provider.getInstance().isSelf(this)) {
        panelToolsClickLog(
            eventName = "live_liveroom_operatemyself_mute_click",
            builder = AnalyticsTracker.AnalyticsEventBuilder()
                .param("live_id", LiveConfig.getLiveId())
                .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
                .extra("mute_type", muteType)
        )
    } else {
        panelToolsClickLog(
            eventName = "live_liveroom_operateothers_mute_click",
            builder = AnalyticsTracker.AnalyticsEventBuilder().param("live_id", LiveConfig.getLiveId())
                .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
                .extra("mute_type", muteType)
        )
    }
}

/**
 * The caller chooses the event name, so callers such as handleItemClick must pick the myself or
 * others name themselves.
 */
fun LiveRoomMultiPlayerSeatInfo?.logPanelClickCommon(uid: Long, eventName: String = "") {
    panelToolsClickLog(
        eventName = eventName,
        builder = AnalyticsTracker.AnalyticsEventBuilder()
            .param("live_id", LiveConfig.getLiveId())
            .extra("operate_class", LiveSessionHolder.provider.getInstance().getOperateClass(uid))
    )
}

private fun LiveRoomMultiPlayerSeatInfo?.panelToolsClickLog(
    eventName: String? = "",
    builder: AnalyticsTracker.AnalyticsEventBuilder? = null
) {
    //判断操作人是自己 or 他人
    if (LiveSessionHolder.provider.getInstance().isSelf(this)) {
        // For the current user's seat the builder is logged unchanged, and a null eventName is
        // logged as an empty name.
        AnalyticsTracker.logEvent(eventName ?: "", builder)
    } else {
        // For any other seat, target_uid is added, with 0 when the seat or its userId is null; a
        // null builder is passed on as null.
        AnalyticsTracker.logEvent(
            eventName ?: "",
            builder?.param("target_uid", this?.userId ?: 0L)
        )
    }
}

private fun getInviteFromSource(): Int {
    // The live invite source takes priority: 1 when the live check holds, 2 when only the online
    // check holds, and -1 when neither does.
    return if (LiveSessionHolder.provider.getInstance().isLiveInviteSource()) 1 else if (MultiPlayerManager.isOnlineInviteSource()) 2 else -1
}
