/*
 * Holds the room to go to, its source and enter source, and its log record; each field can be set
 * directly from Java or through setters that chain.
 */
package com.lorrenia.ktvlib.common.bean

import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.ktv.bean.RoomBean

/** A room to go to from another room (JumpRoomHelper.jumpRoom). Written from arch.NewContentFragment's calls. */
class JumpRoomParam {
    @JvmField var roomBean: RoomBean? = null
    @JvmField var source: String? = null
    @JvmField var enterSource: String? = null
    @JvmField var logRecordBean: LogRecordBean? = null

    /**
     * Each setter stores its value and returns this same object through apply, so calls chain in
     * one expression.
     */
    fun setRoomBean(roomBean: RoomBean?) = apply { this.roomBean = roomBean }

    fun setSource(source: String?) = apply { this.source = source }

    fun setEnterSource(enterSource: String?) = apply { this.enterSource = enterSource }

    fun setLogRecordBean(logRecordBean: LogRecordBean?) = apply { this.logRecordBean = logRecordBean }
}
