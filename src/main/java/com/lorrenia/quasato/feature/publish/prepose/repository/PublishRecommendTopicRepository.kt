package com.lorrenia.quasato.feature.publish.prepose.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import json.ConfigKey
import net.HttpMethod
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishRecommendTopicRepository as CaptureTopics

/** The topics recommended for a post (the capture page's topic list) for a keyword: the composer passes its topic id. */
class PublishRecommendTopicRepository(keyword: String) : BaseRepository<CaptureTopics.Rsp> {
    override val req: BaseRequest = Req(keyword)
    override val rspClass: Class<CaptureTopics.Rsp> = CaptureTopics.Rsp::class.java

    class Req(@field:ConfigKey("keyword") @JvmField val keyword: String) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET
        override fun api(): String = CaptureTopics.Req().api()
    }
}
