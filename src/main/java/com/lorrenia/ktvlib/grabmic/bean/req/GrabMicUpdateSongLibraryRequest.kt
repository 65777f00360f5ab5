/*
 * Changes the grab-mic song library by country and tag. toProto reads both fields when it is
 * called and sends them with the base request and room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicUpdateSongLibraryRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * @Desc 更新点歌
 */
class GrabMicUpdateSongLibraryRequest : BaseSocketRequest() {

    var country: String? = null
    var tag: String? = null

    override fun getMessageType(): Int {
        return 0x02000340
    }

    /**
     * Both fields are nullable, so each goes through nonNullString() before it reaches a protobuf
     * setter, which rejects null.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicUpdateSongLibraryRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setTag(tag.nonNullString())
            .setCountry(country.nonNullString())
            .build()
    }
}
