package config

import app.config.RemoteConfigCenter

/** The new user's friend step as the remote settings shape it: where its next button sits, its text, and whether everyone starts picked. */
object ZiLiaoConfigManager {
    /** 0: the next button at the top right; else the complete button at the bottom. */
    @JvmStatic
    fun getDefaultFriendGuideButtonPosition(): Int = RemoteConfigCenter.getConfigOrDefault("friend_guide_button_position", Int::class.javaObjectType, 0)

    /** The next button's text; null keeps the built-in one. */
    @JvmStatic
    val followNextButtonText: String?
        get() = RemoteConfigCenter.getConfig("follow_next_button_text", String::class.java)

    /** 0: every recommended friend and family starts picked; else none. */
    @JvmStatic
    fun getDefaultChooseFriendsGrey(): Int = RemoteConfigCenter.getConfigOrDefault("default_choose_friends_grey", Int::class.javaObjectType, 0)
}
