/*
 * Turns room exception messages into LiveExceptionBean posts on three separate streams for exit,
 * error and kick. Each message builds a new bean, and a kick also releases the RoomManager after
 * posting.
 */
package com.lorrenia.livelib.room.roomcard.logic

import android.os.Message
import com.lorrenia.livelib.bean.LiveExceptionBean
import com.lorrenia.livelib.bean.LiveExitBean
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import livedata.EventLiveData
import liveroom.RoomManager

/**
 * @package com.lorrenia.livelib.room.roomcard.logic
 */
class LiveCardExceptionLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    val exitData = EventLiveData<LiveExceptionBean>()
    val errorData = EventLiveData<LiveExceptionBean>()
    val kickedData = EventLiveData<LiveExceptionBean>()

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg ?: return
        when (msg.what) {
            // Both codes post an exit; a payload that is not a LiveExitBean leaves the exit null.
            4001, 6004 -> {
                val data = LiveExceptionBean()
                data.setLiveExit(msg.obj as? LiveExitBean? ?: null)
                exitData.postValue(data)
            }
            11 -> {
                val data = LiveExceptionBean()
                // A non-string payload becomes an empty message, and arg1 carries the error code.
                data.setMessage(msg.obj as? String? ?: "")
                data.setCode(msg.arg1)
                errorData.postValue(data)
            }
            15 -> {
                val data = LiveExceptionBean()
                // Kicks always use the fixed tip text and ignore the message payload.
                data.setMessage(ResourceUtils.getString(R.string.live_exception_tip))
                kickedData.postValue(data)
                RoomManager.release()
            }
        }
    }


}
