package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.melodi.android.melodi.R

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: a social account to
 * link to the profile, its channel and the link of its page.
 */
class ReqBindMedia(
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("profile") val profile: String? = null
) {
    companion object {
        const val CHANNEL_YOUTUBE = "youtube"
        const val CHANNEL_FACEBOOK = "facebook"
        const val CHANNEL_TWITTER = "twitter"
        const val CHANNEL_INSTAGRAM = "instagram"

        /** The order in which the profile shows the linked channels. */
        @JvmField
        val SORT_CHANNEL = listOf(CHANNEL_YOUTUBE, CHANNEL_FACEBOOK, CHANNEL_INSTAGRAM, CHANNEL_TWITTER)

        @JvmStatic
        fun getIconId(channel: String?): Int = when (channel) {
            CHANNEL_FACEBOOK -> R.drawable.ic_user_profile_bind_media_facebook_d
            CHANNEL_TWITTER -> R.drawable.ic_user_profile_bind_media_twitter_d
            CHANNEL_INSTAGRAM -> R.drawable.ic_user_profile_bind_media_instagram_d
            else -> R.drawable.ic_user_profile_bind_media_youtube_d
        }
    }
}
