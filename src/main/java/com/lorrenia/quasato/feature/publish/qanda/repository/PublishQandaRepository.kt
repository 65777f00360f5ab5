/*
 * Describes one POST call that fetches a single question item, sending an optional question id and
 * an optional list of previously used ids. Rsp is named as the class the response is read into.
 * The item in the response may be null, and each of its fields has a private setter, so callers
 * can read the fields but not change them.
 */
package com.lorrenia.quasato.feature.publish.qanda.repository

import aa.c_2
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.TopicModel
import net.HttpMethod

class PublishQandaRepository(questionId: Long? = null, idHistories: LongArray? = null) : BaseRepository<PublishQandaRepository.Rsp> {
    override val req: BaseRequest = Req(questionId, idHistories)
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req constructor(
        @c_2("question_answer_id") val id: Long?,
        @c_2("last_used_ids") val idHistories: LongArray?
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/get-question-answer"
    }

    class Rsp(
        @c_2("item")
        val qanda: QandaItem?
    ) : BaseResponse()

    /**
     * id starts at 0L and the other fields start at null, so callers must handle a missing text,
     * post text or topic list.
     */
    class QandaItem {
        @c_2("id")
        var id: Long = 0L
            private set

        @c_2("text")
        var text: String? = null
            private set

        @c_2("post_text")
        var postText: String? = null
            private set

        @c_2("topics")
        var topics: List<TopicModel>? = null
            private set
    }
}
