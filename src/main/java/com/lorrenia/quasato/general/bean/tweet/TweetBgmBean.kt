package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.SongBean
import json.JsonKey
import kotlinx.parcelize.Parcelize

/**
 * The background music of a post's video or pictures: the recording it comes from (smId), the
 * song's name, the audio's address, the part of it that plays (start and end, in ms) and the
 * recording's cover; its kind (1: a song, which can be sung), the song, the post it comes from,
 * and the part of that post's lyrics it uses (ms).
 */
@Keep
@Parcelize
data class TweetBgmBean(
    @JsonKey("sm_id") var smId: String? = null,
    @JsonKey("song_name") var songName: String? = null,
    @JsonKey("bgm_url") var bgmUrl: String? = null,
    @JsonKey("bgm_start") var bgmStart: Int? = null,
    @JsonKey("bgm_end") var bgmEnd: Int? = null,
    @JsonKey("record_cover") var recordCover: String? = null,
    @JsonKey("bgm_type") var bgmType: Int? = null,
    @JsonKey("song") var songBean: SongBean? = null,
    @JsonKey("sm") var tweetBean: TweetBean? = null,
    @JsonKey("lyric_start") var lyricStart: Long? = null,
    @JsonKey("lyric_end") var lyricEnd: Long? = null
) : Parcelable
