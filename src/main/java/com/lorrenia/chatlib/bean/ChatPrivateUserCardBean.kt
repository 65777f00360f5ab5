package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.UserPhotoModel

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
    @SerializedName("msg_source") var msgSource: String? = null,
    @SerializedName("verified_type") var verifiedType: Int? = null,
    @SerializedName("honour_icon") var honourIcon: String? = null,
    @SerializedName("room_deeplink") var roomDeeplink: String? = null,
    @SerializedName("family_title") var familyTitle: String? = null,
    @SerializedName("show_chorus") var showChorus: Boolean? = null,
    @SerializedName("gender") var gender: Int? = null,
    @SerializedName("signature") var signature: String? = null,
    @SerializedName("birth_date") var birthDate: String? = null,
    @SerializedName("marital_status") var maritalStatus: Int? = null,
    @SerializedName("photo_list") var photoList: List<UserPhotoModel>? = null,
    @SerializedName("family") var family: Family? = null,
    @SerializedName("expand_audio") var expandAudio: String? = null,
    @SerializedName("expand_audio_duration") var expandAudioDuration: Int = 0,
    @SerializedName("expand_tags") var expandTags: List<ExpandTag>? = null,
    @SerializedName("age") var age: Int? = null,
    @SerializedName("image_fuzzy") var imageFuzzy: Boolean = false
)
