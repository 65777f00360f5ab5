/*
 * Describes a GET request for the multi-language list, with the response parsed into
 * ContentLangModel.
 */
package com.lorrenia.quasato.guide.language

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.user.guide.ContentLangModel
import net.HttpMethod

class LanguageListRepository : BaseRepository<ContentLangModel> {
    /**
     * The getter builds a fresh Req on each access.
     */
    override val req: BaseRequest get() = Req()

    override val rspClass: Class<ContentLangModel> get() = ContentLangModel::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/multi-languages"
        }
    }
}
