/*
 * Repository that issues a GET to a templated users/noble path and parses the result as
 * DynamicImageBean.
 */
package com.lorrenia.quasato.crop

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod

class DynamicImageRepository : BaseRepository<DynamicImageBean> {
    override val req: BaseRequest
        get() = Req()

    override val rspClass: Class<DynamicImageBean>
        get() = DynamicImageBean::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod
        {
            return HttpMethod.GET
        }

        override fun api(): String
        {
            // The braced segments are returned literally; this class fills none of them.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/noble"
        }
    }

    class Rsp: BaseResponse() {}
}
