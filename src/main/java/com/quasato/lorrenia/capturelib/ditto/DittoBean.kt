package com.quasato.lorrenia.capturelib.ditto

import android.os.Parcelable
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.VideoRespBean
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * One ditto (a video to sing along with) of the capture page's list; StyleLoopFragment builds
 * empty ones with id 0 as placeholders. Its video, its topic, how many sang it and its rank label.
 */
@Parcelize
data class DittoBean(
        @c_2("id")
        var id: Long = 0L,
        @c_2("ditto_id")
        var dittoId: String? = null,
        @c_2("video")
        var video: VideoRespBean? = null,
        @c_2("extra_info")
        var extraInfo: TopicModel? = null,
        @c_2("num")
        var num: Long = 0L,
        @c_2("top_num")
        var topNum: String? = null,
) : Parcelable
