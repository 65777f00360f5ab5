/*
 * Copies a public screen notify packet's type, code and extra into mutable fields, then returns
 * the same instance filled in.
 */
package com.lorrenia.quasato.online.smgateway.bean.notify

import com.lorrenia.quasato.online.proto.PublicScreenNotifyPacket

class PublicScreenNotify {

    /**
     * 公屏消息通知
     */
    @JvmField
    var type = TYPE_NOTICE
    @JvmField
    var code = 0
    @JvmField
    var extra: String? = null

    fun parseProto(proto: PublicScreenNotifyPacket): PublicScreenNotify {
        // typeValue is the enum's raw number, so values not among the constants below still come
        // through unchanged.
        this.type = proto.typeValue
        this.code = proto.code
        this.extra = proto.extra
        return this
    }

    companion object {

        // 通知
        const val TYPE_NOTICE = 0

        // 魅力等级更新
        const val TYPE_CHARISMA_LEVEL_UPDATE = 1

        const val TYPE_POPUP_BOX = 3

        // 任务盒子领取结果
        const val TYPE_PARTY_TASK_BOX_REWARD = 4

    }

}
