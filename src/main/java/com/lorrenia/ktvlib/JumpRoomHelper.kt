package com.lorrenia.ktvlib

import android.content.Context
import com.lorrenia.ktvlib.common.bean.JumpRoomParam

/** Goes from a party room to another one (the quit dialog's "see more"). Written from arch.NewContentFragment's calls. */
object JumpRoomHelper {
    @JvmStatic
    fun jumpRoom(context: Context?, param: JumpRoomParam) {
        val room = param.roomBean ?: return
        context ?: return
        KtvLauncher.enterRoom(context, room, param.logRecordBean, null, null, param.source, param.enterSource)
    }
}
