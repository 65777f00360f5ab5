package com.lorrenia.ktvlib.presenter

import android.os.Handler
import android.os.Looper
import app.AppHolder
import callback.CommonResCallback
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusLeaveReq
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.shared.models.online.GatewayBean
import roombind.RoomBindListener
import ts.ActivityPublishPostBinding

/**
 * The heartbeat chorus room page's binding to its room (no file held it; written from the page's calls): once the
 * page has started, the room that the match gave it (its room info: the gateway's address and group, kept on the
 * room's session) is joined at that gateway (KtvRoomServer), and the page hears the bind's start, its success or
 * failure ([RoomBindListener]); [leaveRoom] tells the gateway the user leaves the chorus (HeartbeatChorusLeaveReq)
 * and lets the room go.
 */
class HeartbeatChorusPresenter : BasePresenter<ActivityPublishPostBinding>() {

    private var roomId = 0L
    private var bound = false

    override fun getViewClass(): Class<*> = ActivityPublishPostBinding::class.java

    override fun onStart() {
        super.onStart()
        if (!bound) bind()
    }

    private fun bind() {
        val page = view as? RoomBindListener ?: return
        val session = KtvRoomManager.getRoomSession((page as? com.lorrenia.ktvlib.PartyBaseActivity<*, *>)?.roomId ?: 0L)
        roomId = session.roomId
        val info = session.getHeartbeatChorusRoomInfo()
        val address = info?.gateway?.getAddressParts()
        val room = session.getRoomBean()
        room.id = roomId
        if (address != null && address.size > 1) {
            room.gateway = GatewayBean(address[0], address[1].toIntOrNull() ?: 0)
            room.group = info.gateway?.group ?: 0
        }
        bound = true
        AppHolder.currentRoomId = roomId
        page.onBindStart(roomId)
        if (!KtvRoomServer.hasGateway(room)) {
            page.onBindFailed(roomId, RoomErrorEvent(null, "no gateway"))
            return
        }
        val main = Handler(Looper.getMainLooper())
        KtvRoomServer.start(room) { res ->
            main.post {
                val current = view as? RoomBindListener ?: return@post
                if (res != null) current.onBindSuccess(roomId, res) else current.onBindFailed(roomId, RoomErrorEvent(null, null))
            }
        }
    }

    /** The user leaves the chorus: the gateway is told, and the room is let go. */
    fun leaveRoom() {
        if (!bound) return
        bound = false
        SMGatewayManager.send(HeartbeatChorusLeaveReq(), object : CommonResCallback<Any?>() {})
        KtvRoomServer.stop(roomId)
        if (AppHolder.currentRoomId == roomId) {
            AppHolder.currentRoomId = 0L
            AppHolder.setJoinRoomRes(null)
        }
        KtvRoomManager.unbindRoom(roomId)
    }
}
