/*
 * Fetches one movie template's details with a GET request whose template_id field carries the id.
 * The reply says whether the template can be used, carries the template as a PAGTemplateMenu, and
 * gives a reason.
 */
package com.lorrenia.quasato.feature.publish.prepose.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import json.ConfigKey
import net.HttpMethod

/** One movie template by id (a link's mv_tpl_id): whether it can be used, and why not. */
class PublishMvTemplateRepository(templateId: Long) : BaseRepository<PublishMvTemplateRepository.Rsp> {
    override val req: BaseRequest = Req(templateId)
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@field:ConfigKey("template_id") @JvmField val templateId: Long) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/mv/template/detail"
    }

    /**
     * isCanUse defaults to false, so a reply without it reads as not usable; the template and the
     * reason may each be null.
     */
    class Rsp(
        @ConfigKey("is_can_use") val isCanUse: Boolean = false,
        @ConfigKey("item") val pagTemplateMenu: PAGTemplateMenu? = null,
        @ConfigKey("reason") val reason: String? = null
    ) : BaseResponse()
}
