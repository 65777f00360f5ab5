/*
 * Describes a GET with no parameters for the publish topic list; the response holds the topics
 * read from the list key.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.TopicModel
import net.HttpMethod

class PublishRecommendTopicRepository: BaseRepository<PublishRecommendTopicRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/topic/list"
        }
    }

    class Rsp : BaseResponse() {
        @ConfigKey("list")
        val topicList: List<TopicModel>? = null
    }
}
