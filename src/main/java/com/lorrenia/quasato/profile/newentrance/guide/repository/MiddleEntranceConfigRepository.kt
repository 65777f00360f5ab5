/*
 * Gives BaseRepository a GET request for the profile bubble endpoint and
 * MiddleEntrancePopGuideConfig as the class to parse the response into.
 */
package com.lorrenia.quasato.profile.newentrance.guide.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.profile.newentrance.guide.MiddleEntrancePopGuideConfig
import http.HttpMethod

class MiddleEntranceConfigRepository : BaseRepository<MiddleEntrancePopGuideConfig> {
    class Req : BaseRequest() {
        override fun api(): String {
            // The braced segments stay literal in this string, and nothing in this class
            // substitutes them.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/bubble"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }


    override val req: BaseRequest
        get() = Req()
    override val rspClass: Class<MiddleEntrancePopGuideConfig>
        get() = MiddleEntrancePopGuideConfig::class.java

}
