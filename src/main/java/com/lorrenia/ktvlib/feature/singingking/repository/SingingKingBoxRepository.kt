/*
 * Builds the open-box call: the box and room ids given to the constructor go into a Req, tagged
 * box_id and room_id with c_2, which is posted to the box-reward path, and Rsp, exposed as
 * rspClass, carries the rewards list.
 */
package com.lorrenia.ktvlib.feature.singingking.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.SingingKingReward
import he.c_2
import http.HttpMethod

/**
 * 打开宝箱
 */
class SingingKingBoxRepository(boxId: Long, roomId: Long) : BaseRepository<SingingKingBoxRepository.Rsp> {


    override val req: BaseRequest =
        SingingKingBoxRepository.Req(boxId, roomId)
    override val rspClass: Class<SingingKingBoxRepository.Rsp> =
        SingingKingBoxRepository.Rsp::class.java


    class Req(
        @c_2("box_id")
        val boxId: Long = 0L,
        @c_2("room_id")
        val roomId: Long = 0L
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/singing-king/box-reward"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * rewards is nullable with a null default, so readers have to check for null as well as for an
     * empty list.
     */
    class Rsp(
        @c_2("rewards")
        val rewards: List<SingingKingReward>? = null
    ) : BaseResponse()
}
