package com.lorrenia.quasato.general.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import json.JsonKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A topic (hashtag) that posts join: its id, name, art and counts. page and pos are the search
 * page and the place in it where the topic was shown; they are set by the presenters, not sent.
 */
@Keep
@Parcelize
data class TopicModel(
    @JsonKey("topic_id") var topicId: String? = null,
    @JsonKey("name") var name: String? = null,
    @JsonKey("image") var image: String? = null,
    @JsonKey("description") var description: String? = null,
    @JsonKey("is_official") var isOfficial: Boolean? = null,
    @JsonKey("icon") var icon: String? = null,
    @JsonKey("action_url") var actionUrl: String? = null,
    @JsonKey("cover_url") var coverUrl: String? = null,
    @JsonKey("sm_cover") var smCover: String? = null,
    @JsonKey("member_num") var memberNum: Long? = null,
    @JsonKey("view_num") var viewNum: Long? = null,
    @JsonKey("sm_post_num") var smPostNum: Long = 0,
    @JsonKey("log_index") var logIndex: Int = 0,
    var page: Int = 0,
    var pos: Int = 0,
    @JsonKey("hot_num") var hotNum: Long = 0,
    /** Some of the topic's members, whose avatars the topic cards stack. */
    @JsonKey("members") var members: List<UserModel>? = null,
    /** The topic page's feed layout (2, 3: grids; else a list). */
    @JsonKey("page_style") var pageStyle: Int? = null,
    /** The topic page's post button: its text, and the link it opens (blank: the composer with this topic). */
    @JsonKey("button_text") var buttonText: String? = null,
    @JsonKey("button_link") var buttonLink: String? = null,
    /** The topic page's ways to post (text, album, camera, sing). */
    @JsonKey("buttons") var buttons: List<TopicButton>? = null,
    /** 1 when the user follows the topic. */
    @JsonKey("is_follow") var isFollow: Int? = null
) : Parcelable {

    /** A topic picked by its id and name, marked official or not. */
    constructor(topicId: String?, name: String?, isOfficial: Boolean, icon: String?) :
        this(topicId, name, null, null, isOfficial, icon)

    @IgnoredOnParcel
    var isShow: Boolean = false

    /** The search's recommendation info for this result, which its logs pass on. */
    @IgnoredOnParcel
    @JsonKey("r_info")
    var rInfo: String? = null

    companion object {
        /** Put first in search results when the server found no topic for the keyword. */
        @JvmField
        val EMPTY = TopicModel()
    }
}
