package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.user.model.UserModel

/** A song's chart place shown on its detail page: the place (title, top or not), the recording that holds it and its singer. */
class RankDetail {
    @SerializedName("rank") var rank: Rank? = null
    @SerializedName("recording_detail") var recordingDetail: RecordingDetail? = null
    @SerializedName("user") var user: UserModel? = null

    class Rank {
        @SerializedName("title") var title: String? = null
        @SerializedName("is_top") var isTop: Boolean = false
    }

    class RecordingDetail {
        @SerializedName("recording") var recording: RecordingBean? = null
    }
}
