/*
 * Builds the close-box call: an Int box id goes into Req as box_id and is posted to the box-close
 * path with no room id, and Rsp adds no fields of its own to BaseResponse.
 */
package com.lorrenia.ktvlib.feature.singingking.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

/**
 * 关闭宝箱
 */
class SingingKingCloseBoxRepository(boxId: Int) : BaseRepository<SingingKingCloseBoxRepository.Rsp> {


    /**
     * The id here is an Int while the open-box request takes a Long, so a caller holding a Long id
     * has to convert it.
     */
    override val req: BaseRequest = SingingKingCloseBoxRepository.Req(boxId)
    override val rspClass: Class<SingingKingCloseBoxRepository.Rsp> =
        SingingKingCloseBoxRepository.Rsp::class.java


    class Req(
        @c_2("box_id")
        val boxId: Int = 0
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/singing-king/box-close"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    class Rsp : BaseResponse()
}
