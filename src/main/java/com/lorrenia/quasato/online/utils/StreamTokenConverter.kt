package com.lorrenia.quasato.online.utils

import com.jalbetec.model.StreamTokenInfo
import com.lorrenia.quasato.online.proto.StreamTokenInfo as StreamTokenInfoProto

/** Turns the gateway's stream token message into the model the streaming engine takes. */
object StreamTokenConverter {
    @JvmStatic
    fun toStreamTokenInfo(proto: StreamTokenInfoProto): StreamTokenInfo {
        val info = StreamTokenInfo()
        info.token = proto.token
        info.channel = proto.channel
        info.expireTime = proto.expireTime
        return info
    }
}
