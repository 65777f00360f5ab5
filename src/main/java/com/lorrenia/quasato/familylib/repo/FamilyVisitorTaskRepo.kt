/*
 * Describes a GET request with no parameters to the visitor task endpoint for BaseRepository: req
 * supplies the method and path, and rspClass names the type the reply is parsed into.
 */
package com.lorrenia.quasato.familylib.repo

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.familylib.bean.FamilyVisitorTaskBean
import net.HttpMethod

class FamilyVisitorTaskRepo : BaseRepository<FamilyVisitorTaskRepo.Rsp> {
    /**
     * The getter builds a new Req on every read.
     */
    override val req: BaseRequest
        get() = Req()

    override val rspClass: Class<Rsp> get() = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/tourist-task"
    }

    data class Rsp(
        @ConfigKey("data")
        val data: FamilyVisitorTaskBean
    ) : BaseResponse()
}
