/*
 * Fetches a room's call stone counts and display info with a GET carrying room_id and parses the
 * reply into LeoStoneDataResponse. Callers check isSuccess before reading leoStoneData, which is
 * then known to be present.
 */
package com.lorrenia.ktvlib.repository

import annotation.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class RoomLeoStoneInfoRepository(
    val roomId: Long,
) : BaseRepository<RoomLeoStoneInfoRepository.LeoStoneDataResponse> {

    override val req: BaseRequest = object : BaseRequest() {

        @ConfigKey("room_id")
        var rId = roomId

        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-leo-call-stone-info"
    }

    override val rspClass: Class<LeoStoneDataResponse> = LeoStoneDataResponse::class.java

    override suspend fun execute(request: BaseRequest): String = super.execute(request)

    data class LeoStoneDataResponse(

        //code
        @ConfigKey("dm_error")
        val errorCode: Int,

        //data
        @ConfigKey("data")
        var leoStoneData: LeoStoneData? = null,

        ) : BaseResponse() {

        // Stricter than the rank response, because both a zero dm_error and a data block are
        // required; for example, code 0 with no data returns false.
        fun isSuccess() = errorCode == 0 && leoStoneData != null

        // Missing counts default to 0, so an absent remaining_call_stone reads the same as having
        // no stones left.
        data class LeoStoneData(
            @ConfigKey("remaining_call_stone")
            val reminStoneCount: Int = 0,

            @ConfigKey("consume_call_stone")
            val consumeCallStone: Int = 0,

            @ConfigKey("call_stone_icon")
            val callStoneIcon: String? = null,

            @ConfigKey("call_stone_title")
            val callStoneTitle: String? = null,
        )
    }
}
