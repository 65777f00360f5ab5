package com.lorrenia.quasato.online.smgateway.bean.command

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent

/** An announcement to the whole server (event 700601): its content, shown as a danmaku, and the scenes it is for. */
class BroadcastAnnouncementCommand {
    @SerializedName("scene")
    var scene: List<Long>? = null

    @SerializedName("content")
    var content: BroadcastAnnouncementContent? = null

    fun isSupportScene(sceneId: Long): Boolean = scene?.contains(sceneId) == true
}
