package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.CommonResCallback
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.heartchorus.bean.BaseHeartbeatNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusCancelInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusHandleInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusInviteChorusNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStopNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongAddNotify
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusCancelInviteChorusReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusHandleInviteReq
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusInviteChorusReq
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The chorus part of a heartbeat chorus room (no file held it; its interact page and that page's child pages
 * call it, also as HeartbeatChorusViewModel2): the chorus status that picks the page shown (0 before the game,
 * 1 ordering songs, 2 a song ordered, 3 an invite taken, waiting for the song, 4 singing, 5 an invite to
 * answer), the song waited for and the invite shown, all from the room's notifies; and the user's chorus
 * requests to the room's gateway: invite to a song, answer an invite, cancel one's own.
 */
class HeartbeatChorusInteractViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val chorusStatus = MutableLiveData(0)
    private val songInfo = MutableLiveData<GatewaySongInfo>()
    private val inviteNotify = MutableLiveData<HeartbeatChorusInviteChorusNotify?>()

    init {
        KtvRoomManager.getViewModel(roomId, HeartbeatChorusViewModel::class.java).notifyFlow()
            .onEach { onNotify(it) }.launchIn(viewModelScope)
    }

    fun getChorusStatus(): LiveData<Int> = chorusStatus

    /** The status under the names the standby and game pages read it. */
    fun getChorusState(): LiveData<Int> = chorusStatus

    fun getLayoutState(): LiveData<Int> = chorusStatus

    fun getSongInfo(): LiveData<GatewaySongInfo> = songInfo

    fun getInviteNotify(): LiveData<HeartbeatChorusInviteChorusNotify?> = inviteNotify

    private fun onNotify(notify: BaseHeartbeatNotify) {
        when (notify) {
            is HeartbeatChorusGameStartNotify -> chorusStatus.value = 1
            is HeartbeatChorusSongAddNotify -> waitFor(2, notify.songInfo)
            is HeartbeatChorusInviteChorusNotify -> {
                inviteNotify.value = notify
                chorusStatus.value = 5
            }
            is HeartbeatChorusHandleInviteNotify -> {
                inviteNotify.value = null
                if (notify.isAccept()) waitFor(3, notify.songInfo) else chorusStatus.value = 1
            }
            is HeartbeatChorusCancelInviteNotify -> {
                inviteNotify.value = null
                chorusStatus.value = 1
            }
            is HeartbeatChorusSingStartNotify -> waitFor(4, notify.songInfo)
            is HeartbeatChorusSingStopNotify -> chorusStatus.value = 1
            is HeartbeatChorusGameEndNotify -> chorusStatus.value = 0
        }
    }

    private fun waitFor(status: Int, song: GatewaySongInfo?) {
        song?.let { songInfo.value = it }
        chorusStatus.value = status
    }

    fun inviteChorus(request: HeartbeatChorusInviteChorusReq) = send(request)

    fun replyInvite(accept: Boolean) = send(HeartbeatChorusHandleInviteReq().apply {
        handleStatus = if (accept) HeartbeatChorusHandleInviteReq.HANDLE_ACCEPT else HeartbeatChorusHandleInviteReq.HANDLE_DENY
    })

    fun cancelInvite() = send(HeartbeatChorusCancelInviteChorusReq())

    /** A refused request shows the gateway's message; the room's notifies bring the rest. */
    private fun send(request: BaseSocketRequest) {
        SMGatewayManager.send(request, object : CommonResCallback<Any?>() {
            override fun onFailure(retCode: Int, msg: String?) {
                ToastUtils.showText(msg.orEmpty())
            }
        })
    }
}
