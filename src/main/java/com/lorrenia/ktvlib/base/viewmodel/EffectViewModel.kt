package com.lorrenia.ktvlib.base.viewmodel

import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.ktv.bean.PartyUserTaskBean
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.manager.RoomTaskManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.anim.danmu.DanMuAnimPlayView
import com.lorrenia.quasato.online.view.enter.effect.UserEnterEffectPlayView

/**
 * The effects over a room's showy page: the user's own entrance when the room is first joined, the
 * user's done tasks (their reward boxes), and the danmu that have flown.
 */
class EffectViewModel : BaseRoomViewModel(), DanMuAnimPlayView.DanMuAnimListener {

    private var enterEffectView: UserEnterEffectPlayView? = null
    private var roomTaskManager: RoomTaskManager? = null

    /** The last danmu that has flown across the room. */
    val danMuEnded = MutableLiveData<DanMuAnimBean>()

    fun setEnterEffectView(view: UserEnterEffectPlayView?) {
        enterEffectView = view
    }

    fun setRoomTaskManager(manager: RoomTaskManager?) {
        roomTaskManager = manager
    }

    /** The done task whose reward box the user may open, or null. */
    fun getTaskBoxRequest(): PartyUserTaskBean? = roomTaskManager?.taskBox

    /** The user has joined the room: the user's own entrance plays. */
    fun updateSelfUserInfo(userInfo: UserInfo?) {
        userInfo?.let { enterEffectView?.playEnterEffect(it) }
    }

    /** A room message no showy page takes: a done task's box waits on the task view. */
    fun handleMessage(msg: Message) {
        (msg.obj as? PartyUserTaskBean)?.let { roomTaskManager?.onTaskDone(it) }
    }

    /** The showy page is gone: its entrance view and task boxes are let go. */
    fun release() {
        enterEffectView = null
        roomTaskManager = null
    }

    override fun onDanMuAnimEnd(bean: DanMuAnimBean) {
        danMuEnded.value = bean
    }
}
