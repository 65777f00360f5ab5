package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/**
 * The other user of a private chat as its header and card show them: name, avatar, online state
 * (1 to 3 online, with the link to where they are), the last post not seen yet, the gift progress
 * and until when a paper plane chat stays open.
 */
class ChatPrivateUserCardBean(
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("stage_name") var stageName: String? = null,
    @SerializedName("profile_image") var profileImage: String? = null,
    @SerializedName("online_status") var onlineStatus: Int = 0,
    @SerializedName("online_status_deeplink") var onlineStatusDeeplink: String? = null,
    @SerializedName("last_active_time") var lastActiveTime: Long = 0,
    @SerializedName("im_plane_end_time") var imPlaneEndTime: Long? = null,
    @SerializedName("recent_sm") var recentSm: ChatPrivateUserTrendsBean? = null,
    @SerializedName("gift_progress_info") var giftProgressInfo: GiftProgressInfo? = null,
    @SerializedName("msg_source") var msgSource: String? = null
)
