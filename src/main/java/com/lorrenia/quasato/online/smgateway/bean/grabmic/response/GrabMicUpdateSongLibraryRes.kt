/*
 * Decodes a KTVGrabMicUpdateSongLibraryResponse from raw bytes and returns its base field to the
 * base class. No other field of the reply is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicUpdateSongLibraryResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicUpdateSongLibraryRes(data: ByteArray) :
    SMGatewayResponse<KTVGrabMicUpdateSongLibraryResponse>(data) {
    /**
     * Uses the generated parseFrom, so invalid bytes end in an exception rather than an empty
     * message.
     */
    override fun parseData(data: ByteArray): KTVGrabMicUpdateSongLibraryResponse {
        return KTVGrabMicUpdateSongLibraryResponse.parseFrom(data)
    }

    /**
     * The body is left empty, so this class copies no state from the reply.
     */
    override fun handleResponseData(response: KTVGrabMicUpdateSongLibraryResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicUpdateSongLibraryResponse): BaseResponse {
        return response.base
    }
}
