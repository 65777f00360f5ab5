/*
 * Describes the recording activity list request. It is a POST carrying song id, grade, media type,
 * duration, score, temporary id and start recording id, and its response is parsed as
 * RecordPushActivityBean.
 */
package com.lorrenia.recorder.recorderlib.preview.repository

import com.lorrenia.recorder.recorderlib.preview.bean.RecordPushActivityBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import he.c_2
import http.HttpMethod

class RecordPushActivityRepository(
    private val songId: String?,
    private val grade: String?,
    private val mediaType: String?,
    private val duration: Long,
    private val score5d: Float,
    private val tmpId: Long,
    private val startRecordingId: String?,
) : BaseRepository<RecordPushActivityBean> {

    /**
     * The custom getter builds a new Req on every read. The constructor values never change, so
     * each Req carries the same data.
     */
    override val req: BaseRequest
        get() = Req(songId, grade, mediaType, duration, score5d, tmpId, startRecordingId)

    /**
     * This is also recomputed on each read, but it always yields the same class object.
     */
    override val rspClass: Class<RecordPushActivityBean>
        get() = RecordPushActivityBean::class.java

    class Req(
        @c_2("song_id")
        val songId: String?,
        @c_2("grade")
        val grade: String?,
        @c_2("media_type")
        val mediaType: String?,
        @c_2("duration")
        val duration: Long,
        @c_2("score_5d")
        val score5d: Float,
        @c_2("tmp_id")
        val tmpId: Long,
        @c_2("start_recording_id")
        val startRecordingId: String?,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/activity/list"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }
}
