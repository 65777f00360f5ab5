/*
 * Describes a GET for background music tabs that sends with_sc, true by default, and a response
 * holding a list of tabs.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.baserecord.model.BelvoVelTabBean as BgmTabBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class SynopsisFragmentDialogRepository: BaseRepository<SynopsisFragmentDialogRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/bgm/tabs"
        }

        @ConfigKey("with_sc")
        @JvmField
        var withSc = true
    }

    class Rsp : BaseResponse() {
        /**
         * BgmTabBean is the import alias for BelvoVelTabBean; the list starts as null.
         */
        @ConfigKey("tabs")
        val tabs: List<BgmTabBean>? = null
    }
}
