/*
 * Pairs a request for a live's vote with a response whose optional data is a LiveVoteData. The
 * repository gives BaseRepository one reusable request instance and the response class.
 */
package com.lorrenia.livelib.room.repository

import androidx.annotation.Keep
import com.lorrenia.livelib.bean.LiveBaseResponse
import com.lorrenia.livelib.bean.LiveVoteData
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import he.c_2

class LiveVoteQueryRepository : BaseRepository<LiveVoteQueryRepository.LiveVoteQueryRsp> {
    override val req: LiveVoteQueryReq = LiveVoteQueryReq()
    override val rspClass: Class<LiveVoteQueryRsp> = LiveVoteQueryRsp::class.java

    class LiveVoteQueryReq : BaseRequest() {
        @JvmField
        @c_2("live_id")
        var liveId: String? = null

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/live-vote"
        }
    }

    @Keep
    class LiveVoteQueryRsp : LiveBaseResponse() {
        @c_2("data")
        var data: LiveVoteData? = null
    }
}
