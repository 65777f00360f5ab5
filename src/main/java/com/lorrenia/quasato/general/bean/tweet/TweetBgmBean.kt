package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * The background music of a post's video or pictures: the recording it comes from (smId), the
 * song's name, the audio's address, the part of it that plays (start and end, in ms) and the
 * recording's cover.
 */
@Keep
@Parcelize
data class TweetBgmBean(
    @JsonKey("sm_id") var smId: String? = null,
    @JsonKey("song_name") var songName: String? = null,
    @JsonKey("bgm_url") var bgmUrl: String? = null,
    @JsonKey("bgm_start") var bgmStart: Int? = null,
    @JsonKey("bgm_end") var bgmEnd: Int? = null,
    @JsonKey("record_cover") var recordCover: String? = null
) : Parcelable
