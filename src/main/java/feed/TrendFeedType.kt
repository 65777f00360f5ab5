/*
 * Names the feeds that show native ads. Each constant carries a string key, which is its own name
 * in lower case. For example, SQUARE_RECOMMEND has the key square_recommend.
 */
package feed

/** The feeds that show native ads: each key names its ad placement. */
enum class TrendFeedType(val key: String) {
    /**
     * Keys must stay unique, since each one names one ad placement.
     */
    SQUARE_RECOMMEND("square_recommend"),
    SQUARE_FOLLOW("square_follow"),
    DISCOVER_PAGE("discover_page"),
    PERSONAL_PAGE("personal_page"),
    FAMILY_PAGE("family_page"),
    FAMILY_POST("family_post"),
    FAMILY_MOMENT("family_moment"),
    HASHTAG_DETAIL("hashtag_detail"),
    PLAY_DETAIL_PAGE("play_detail_page"),
    RECORDING_FINISH_PAGE("recording_finish_page"),
    FOLLOWERS_PAGE("followers_page"),
    FOLLOWING_PAGE("following_page"),
    CHAT_PAGE("chat_page"),
    NOTIFICATION_GIFT_PAGE("notification_gift_page"),
    NOTIFICATION_MENTION_PAGE("notification_mention_page"),
    NOTIFICATION_SYSTEM_PAGE("notification_system_page"),
    NOTIFICATION_FOLLOWING_PAGE("notification_following_page"),
    SEARCH_ALL_PAGE("search_all_page")
}
