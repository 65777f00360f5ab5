package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A video template that posts can be made with: its id and version, the template file to
 * download, its name, category, covers and sample video, and how often it was used.
 */
@Keep
@Parcelize
data class GroupTplBean(
    @JsonKey("tpl_id") var tplId: Long = 0,
    @JsonKey("tpl_version") var tplVersion: String? = null,
    @JsonKey("tpl_file_url") var tplFileLUrl: String? = null,
    @JsonKey("tpl_name") var tplName: String? = null,
    @JsonKey("tpl_category") var tplCateGory: Int = 0,
    @JsonKey("tpl_cover") var tplCover: String? = null,
    @JsonKey("tpl_video_cover") var tplVideoCover: String? = null,
    @JsonKey("tpl_video_url") var tplVideoUrl: String? = null,
    @JsonKey("use_num") var useNum: Long? = null,
    @JsonKey("recommend_source") var recommendSource: String? = null
) : Parcelable {

    /** Whether the template's card was already reported as shown. */
    @IgnoredOnParcel
    var isShow: Boolean = false
}
