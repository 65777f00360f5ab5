/*
 * Builds the HTTP GET for a song's duet recommendations and tells the base repository to parse the
 * response as DuetRecordResult. With no callback it requests the first page on the songId path;
 * otherwise the callback string itself is used as the request path.
 */
package com.lorrenia.recorder.recorderlib.view

import com.lorrenia.recorderinterfacelib.bean.DuetRecordResult
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import http.HttpMethod

class SongRecommendDuetRepo(
    private val songId: String,
    private val callback: String?
): BaseRepository<DuetRecordResult> {

    inner class SongRecommendDuetListReq: BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/songs/${songId}/recommend/recording_page"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    inner class SongRecommendDuetListNextReq: BaseRequest() {
        override fun api(): String {
            // req only builds this request when callback is non-empty, so the empty fallback is
            // not reached through req.
            return callback ?: ""
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    /**
     * A new request object is created on every access, and a null or empty callback selects the
     * first-page request.
     */
    override val req: BaseRequest get() {
        return if(callback.isNullOrEmpty()) {
            SongRecommendDuetListReq()
        } else {
            SongRecommendDuetListNextReq()
        }
    }

    override val rspClass: Class<DuetRecordResult> get() {
        return DuetRecordResult::class.java
    }
}
