/*
 * Describes the GET request for the screenshot-publish config and its response, which holds a
 * single on/off switch, for use with BaseRepository's execute.
 */
package com.lorrenia.quasato.feature.publish.screenshot

import aa.c_2
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class ScreenshotRepository : BaseRepository<ScreenshotRepository.Rsp> {
    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/screen-shot/config"
    }

    /**
     * The JSON field is_on maps to isEnabled.
     */
    class Rsp(
        @c_2("is_on") val isEnabled: Boolean,
    ) : BaseResponse()
}
