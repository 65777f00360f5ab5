package com.lorrenia.quasato.share.model

/**
 * The places a recording, page or link can be shared to. typeId is the id the share panels and
 * callbacks pass around, type the name shown and logged, tag the channel name that pages and
 * deep links give (shareChannel).
 */
enum class ShareType(val typeId: Int, val type: String, val tag: String) {
    TYPE_FACEBOOK(1, "facebook", "facebook"),
    TYPE_WHATSAPP(2, "whatsapp", "whatsapp"),
    TYPE_INSTAGRAM(3, "instagram", "instagram"),
    TYPE_TWITTER(4, "twitter", "twitter"),
    TYPE_MESSENGER(5, "messenger", "messenger"),
    TYPE_MESSAGE(6, "Message", "sms"),
    TYPE_EMAIL(7, "Email", "email"),
    TYPE_COPY_LINK(8, "Copy Link", "copy_link"),
    TYPE_MORE(9, "More", "more"),
    TYPE_YOUTUBE(10, "youtube", "youtube"),
    TYPE_FRIEND(11, "Friend", "friend"),
    TYPE_FACEBOOK_VIDEO(12, "facebook_video", "facebook_video"),
    TYPE_TIKTOK(13, "tiktok", "tiktok"),
    TYPE_FACEBOOK_REELS(14, "facebook_reels", "facebook_reels"),
    TYPE_IN_APP(15, "in_app", "in_app"),
    TYPE_ZALO(16, "zalo", "zalo");

    /** Whether a recording is shared here as a cut video (the video share page makes and hands on the clip). */
    fun isShareVideoType(): Boolean =
        this == TYPE_TIKTOK || this == TYPE_YOUTUBE || this == TYPE_INSTAGRAM || this == TYPE_FACEBOOK_REELS || this == TYPE_FACEBOOK_VIDEO

    companion object {
        /** The share type whose tag or type is the given channel name, ignoring case; null if none. */
        @JvmStatic
        fun getShareTypeByTagOrType(channel: String?): ShareType? {
            if (channel.isNullOrEmpty()) return null
            return values().firstOrNull { it.tag.equals(channel, true) || it.type.equals(channel, true) }
        }
    }
}
