package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A post as a list or a page shows it: the container (its id and type, "sm" for a post) around
 * the [TweetBean], with whether and how often it may still be edited, and whether its likes and
 * viewers are shown, and its place on a ranking.
 */
@Keep
@Parcelize
data class TweetContainerBean(
    @JsonKey("container_id") var containerId: String? = null,
    @JsonKey("container_type") var containerType: String? = null,
    @JsonKey("sm") var tweetBean: TweetBean? = null,
    @JsonKey("can_edit") var canEdit: Boolean? = null,
    @JsonKey("edit_total_count") var editTotalCount: Int? = null,
    @JsonKey("guide_star_avatar") var guideStarAvatar: String? = null,
    @JsonKey("show_likes_and_views") var isShowLikesAndViews: Boolean? = null,
    @JsonKey("rank_info") var rankInfo: SmRankInfo? = null
) : Parcelable {
    /** The tag the detail page shows at the top of the content. */
    @IgnoredOnParcel
    @JsonKey("top_tag")
    var topTag: TopTag? = null

    /** When the post was last edited (seconds); 0 when never. */
    @IgnoredOnParcel
    @JsonKey("updated_on")
    var updatedOn: Long? = null

    /** Whether the post's author and the user block each other (the post's flag). */
    val isBlockRelationship: Boolean get() = tweetBean?.isBlockRelationship == true
}
