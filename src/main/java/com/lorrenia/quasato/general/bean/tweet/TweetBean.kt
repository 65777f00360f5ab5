package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.user.model.UserModel
import json.JsonKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A post (tweet) of the feeds: its author, text, media or recording, the post it reposts, and
 * its counts and flags. tweetType tells which of images, videos or recoding it carries.
 */
@Keep
@Parcelize
data class TweetBean(
    @JsonKey("sm_id") var tweetId: String? = null,
    @JsonKey("type") var tweetType: String? = null,
    @JsonKey("user") var user: UserModel? = null,
    @JsonKey("text") var text: String? = null,
    @JsonKey("title") var postTitle: String? = null,
    @JsonKey("recording") var recoding: Recordings? = null,
    @JsonKey("images") var images: List<ImageRespBean>? = null,
    @JsonKey("videos") var videos: List<VideoRespBean>? = null,
    @JsonKey("cover") var cover: ImageRespBean? = null,
    @JsonKey("repost") var repost: TweetBean? = null,
    @JsonKey("group_topics") var groupTopics: List<TopicModel>? = null,
    @JsonKey("grade") var grade: Int = 0,
    @JsonKey("num_comments") var commentNum: Int = 0,
    @JsonKey("num_likes") var likeNum: Int = 0,
    @JsonKey("num_shares") var shareNum: Long? = null,
    @JsonKey("num_displays") var displayNum: Long? = null,
    @JsonKey("liked") var liked: Boolean = false,
    @JsonKey("is_favored") var isFavored: Boolean = false,
    @JsonKey("is_public") var isPublic: Boolean = true,
    @JsonKey("is_top") var top: Boolean = false,
    @JsonKey("valid") var valid: Boolean? = null,
    @JsonKey("create_time") var createTime: Long = 0,
    @JsonKey("comment_status") var commentStatus: Int = 0,
    @JsonKey("r_info") var rInfo: String? = null,
    @JsonKey("community_id") var communityId: Long? = null,
    @JsonKey("community_top") var communityTop: CommunityTopStatus? = null,
    @JsonKey("community_post_info") var communityPostInfoBean: CommunityPostInfoBean? = null,
    @JsonKey("is_official_post") var isOfficialPost: Boolean = false,
    @JsonKey("song_disable_copyright") var isSongDisableCopyright: Boolean = false,
    @JsonKey("is_block_relationship") var isBlockRelationship: Boolean = false,
    @JsonKey("has_media_share_right") var hasMediaShareRight: Boolean? = null,
    @JsonKey("if_post") var isPost: Int? = null,
    @JsonKey("danmu_num") var danmuNum: Int? = null,
    @JsonKey("user_records") var userRecords: List<Recordings>? = null,
    @JsonKey("is_family_top") var topInFamily: Boolean = false,
    @JsonKey("promotion_card") var promotionCard: PromotionCard? = null,
    @JsonKey("bgm") var bgm: TweetBgmBean? = null,
    @JsonKey("trend_recommend") var trendRecommend: TrendRecommendBean? = null
) : Parcelable {

    /** The community the post belongs to; not kept through a parcel. */
    @IgnoredOnParcel
    @JsonKey("community_info")
    var communityInfo: BasicCommunityInfo? = null

    /** The topic and ranking labels the detail shows under the text. */
    @IgnoredOnParcel
    @JsonKey("sm_detail_label")
    var smDetailLabel: List<com.lorrenia.quasato.general.bean.SmDetailLabel>? = null

    @IgnoredOnParcel
    @JsonKey("location")
    var location: TweetLocation? = null

    /** The family the post was made in. */
    @IgnoredOnParcel
    @JsonKey("from")
    var fromFamily: FromBean? = null

    @IgnoredOnParcel
    @JsonKey("num_reposts")
    var repostNum: Int? = null

    /** The recommender's reason and trace, handed back in the feed's logs. */
    @IgnoredOnParcel
    @JsonKey("r_reason")
    var rReason: String? = null

    @IgnoredOnParcel
    @JsonKey("trace_id")
    var traceId: String? = null

    /** The author's state now (online, live, in a room) and its label. */
    @IgnoredOnParcel
    @JsonKey("user_status")
    var userStatus: TweetUserStatus? = null

    /** The post's hot comment, which the community lists show in place of its text. */
    @IgnoredOnParcel
    @JsonKey("hot_comment")
    var hotCommentBean: CommentBean? = null

    /** The author's id. */
    val userId: String? get() = user?.userID

    /** Whether the tweet is adult content: its grade is above 0. */
    val isAdult: Boolean get() = grade > 0

    /** Another name of [liked]. */
    var isLiked: Boolean
        @JvmName("isLiked") get() = liked
        @JvmName("setIsLiked") set(value) {
            liked = value
        }

    fun isTop(): Boolean = top

    /** Pinned to the top of its family's moments. */
    fun isTopInFamily(): Boolean = topInFamily
}

/**
 * A post author's state: [onLineStatus] (3 and 4: live or in a room, when tapping the avatar
 * opens [deepLinkUrl] instead of the profile) and the label shown for it.
 */
class TweetUserStatus {
    @JsonKey("online_status")
    var onLineStatus: Int? = null

    @JsonKey("default_label_type")
    var defaultLabelType: Int? = null

    @JsonKey("deeplink")
    var deepLinkUrl: String? = null
}

/** The banner a post may carry below its card: an icon and a text on a gradient, and the link it opens. */
@Keep
@Parcelize
data class PromotionCard(
    @JsonKey("icon") var icon: String? = null,
    @JsonKey("text") var text: String? = null,
    @JsonKey("url") var url: String? = null,
    @JsonKey("color_start") var colorStart: String? = null,
    @JsonKey("color_end") var colorEnd: String? = null
) : Parcelable {
    /** A card with neither text nor icon shows nothing. */
    fun isEmpty(): Boolean = text.isNullOrEmpty() && icon.isNullOrEmpty()
}
