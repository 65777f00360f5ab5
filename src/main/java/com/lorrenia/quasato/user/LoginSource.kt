package com.lorrenia.quasato.user

/**
 * Where a login was asked for (the action that needed it), and the extras a login page is opened
 * with. The sources are the values those extras carry.
 */
object LoginSource {
    const val KEY_SOURCE = "key_login_source"
    const val KEY_LOGIN_SOURCE = "key_login_source_name"
    const val KEY_CURRENT_PAGE = "key_login_current_page"
    const val KEY_ANALYTICS = "key_login_analytics"
    const val KEY_LOGIN_TIPS = "key_login_tips"
    const val KEY_ENTER_ANIMATION = "key_login_enter_animation"
    const val KEY_EXIT_ANIMATION = "key_login_exit_animation"
    const val KEY_RECORD_ACTIVITY_DATA = "key_login_record_activity_data"
    const val EXTRA_KEY_SOURCE = "extra_login_source"
    const val EXTRA_LOGIN_PARAMS = "extra_login_params"
    /** The e-mail saved accounts page's params: the login page's analytics, under the name it opens the page with. */
    const val LOGIN_PARAMS = KEY_ANALYTICS

    const val DEFAULT = "default"
    const val LIKE = "like"
    const val LIKE_COMMENT = "like_comment"
    const val LIKE_MOMENT = "like_moment"
    const val COMMENT = "comment"
    const val COMMENT_LIKE = "comment_like"
    const val COMMENT_MOMENT = "comment_moment"
    const val IMAGE_LIKE = "image_like"
    const val TWEET_LIKE = "tweet_like"
    const val TWEET_MORE = "tweet_more"
    const val TWEET_EXTRA_ACTION = "tweet_extra_action"
    const val SHARE = "share"
    const val REPOST = "repost"
    const val GIFT = "gift"
    const val PLAY = "play"
    const val MORE = "more"
    const val FOLLOW = "follow"
    const val TREND = "trend"
    const val FAMILY_MOMENT = "family_moment"
    /** The search APIs' quiet flag while the sing guide runs (ApiClient). */
    const val SING_GUIDE = 1
    const val PROFILE = "profile"
    const val INTERACTION = "interaction"
    const val DETAIL = "detail"
    const val POST_DETAIL = "post_detail"
    const val VOTE = "vote"
    const val SAVE_DRAFT = "save_draft"
    const val CAPTURE = "capture"
    const val PUBLISH = "publish"
    const val RELOAD = "reload"
    const val EDITOR_PICK = "editor_pick"
    const val GROUP_WELCOME_TIP = "group_welcome_tip"

    /** The permissions a Facebook login asks for. */
    @JvmStatic
    fun getFacebookPermissions(): Array<String> = arrayOf("public_profile", "email")
}
