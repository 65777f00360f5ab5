package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.Parcelize

/** A video of a post: its cover, media address, size and length, the template it was made with,
 * and the template it joined. */
@Keep
@Parcelize
data class VideoRespBean(
    @JsonKey("cover_url") var coverUrl: String? = null,
    @JsonKey("media_url") var mediaUrl: String? = null,
    @JsonKey("width") var width: Int = 0,
    @JsonKey("height") var height: Int = 0,
    @JsonKey("duration") var duration: Long = 0,
    @JsonKey("video_self_tpl") var videoSelfTpl: GroupTplBean? = null,
    @JsonKey("bgm") var tweetBgmBean: TweetBgmBean? = null,
    @JsonKey("is_allow_download") var isAllowDownload: Boolean = false,
    @JsonKey("tag_name") var tagName: String? = null,
    @JsonKey("bgm_url") var bgmUrl: String? = null,
    @JsonKey("bgm_use_num") var bgmUseNum: Long? = null,
    @JsonKey("video_tpl") var videoTpl: GroupTplBean? = null,
    @JsonKey("cover_width") var coverWidth: Int? = null,
    @JsonKey("cover_height") var coverHeight: Int? = null
) : Parcelable
