/*
 * Decodes the reply to updating the grab-mic song library and returns its base block as the
 * status. handleResponseData is empty, so no reply fields are stored here.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicUpdateSongLibraryResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicUpdateSongLibraryRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicUpdateSongLibraryResponse>(data) {
    override fun handleResponseData(response: KTVGrabMicUpdateSongLibraryResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicUpdateSongLibraryResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVGrabMicUpdateSongLibraryResponse {
        return KTVGrabMicUpdateSongLibraryResponse.parseFrom(data)
    }
}
