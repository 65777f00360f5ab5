/*
 * Holds a practice-teaching response as nullable lists of tools and modules plus a callback
 * string, with each nested data class defaulting every field so partial data still builds an
 * object.
 */
package com.lorrenia.quasato.feature.sing.practics.bean

import com.lorrenia.quasato.general.bean.Recordings
import he.c_2

class PracticeTeachResp {

    @c_2("tool")
    var tool: List<Tool>? = null
        /**
         * Outside code can read these properties but only this class can assign them, so they stay
         * null until set from within.
         */
        private set

    @c_2("module")
    var module: List<Module>? = null
        private set

    @c_2("callback")
    var callback: String? = null
        private set

    data class Tool(
        @c_2("bg_color") val bgColor: String = "",
        @c_2("deeplink") val deeplink: String = "",
        @c_2("img") val img: String = "",
        @c_2("name") val name: String = ""
    )

    /**
     * Unlike the other fields, recordingList is a var and can be replaced after construction.
     */
    data class Module(
        @c_2("live_status") val liveStatus: LiveStatus? = null,
        @c_2("recording_list") var recordingList: List<Recordings>? = null,
        @c_2("title") val title: String = ""
    )

    data class Recording(
        @c_2("comment") val comment: String = "",
        @c_2("recording_id") val recordingId: String = "",
        @c_2("score") val score: Int = 0,
        @c_2("song_id") val songId: String = "",
        @c_2("user_id") val userId: Int = 0
    )

    /**
     * Here the user and live ids are Long, while Recording uses Int for userId.
     */
    data class LiveStatus(
        @c_2("content") val content: String = "",
        @c_2("live_id") val liveId: Long = 0L,
        @c_2("live_status") val liveStatus: Int = 0,
        @c_2("profile_img") val profileImg: String = "",
        @c_2("user_id") val userId: Long = 0L
    )

}
