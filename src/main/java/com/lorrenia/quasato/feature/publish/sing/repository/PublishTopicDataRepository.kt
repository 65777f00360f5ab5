package com.lorrenia.quasato.feature.publish.sing.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.TopicModel
import net.HttpMethod

/**
 * The topic a post is published to: a GET of the topic by its id, the topic under the topic key.
 */
class PublishTopicDataRepository : BaseRepository<PublishTopicDataRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        @ConfigKey("topic_id")
        var topicId: String? = null

        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/mld/{language}/phone/{density}/sm/topic"
    }

    class Rsp : BaseResponse() {
        @ConfigKey("topic")
        val topic: TopicModel? = null
    }
}
