package com.lorrenia.quasato.online.smgateway.bean.magicstage.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMagicStageSongOperateResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The answer to a magic stage song's move to the top or delete (its message). No file of the first commit holds it. */
class MagicStageSongOperateRes(data: ByteArray) : SMGatewayResponse<KTVMagicStageSongOperateResponse>(data) {
    override fun getBaseResponse(response: KTVMagicStageSongOperateResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVMagicStageSongOperateResponse) {}

    override fun parseData(data: ByteArray): KTVMagicStageSongOperateResponse = KTVMagicStageSongOperateResponse.parseFrom(data)
}
