/*
 * Gson models for a social content response. It holds a list of room entries, a description mapped
 * from "empty_tab_desc" and the social type. Each entry carries room identifiers and counts, live
 * flags, card styling, tags, embedded live data and user info. Tags and user labels share the
 * UserLabel type.
 */
package com.lorrenia.quasato.feature.party.bean

import com.google.gson.annotations.SerializedName

class HomePartySocialContentData {
    /**
     * Stays null when the key is absent, so callers must handle a missing list as well as an empty
     * one.
     */
    @SerializedName("list") var socialUserList: kotlin.collections.List<com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.HomePartySocialBean>? = null
    @SerializedName("empty_tab_desc") var listEmptyDes: kotlin.String? = null
    @SerializedName("social_type") var socialType: kotlin.String? = null

    class HomePartySocialBean {
        @SerializedName("cover_image_url") var coverImageUrl: kotlin.String? = null
        /**
         * Numeric fields keep 0 when their keys are absent from the JSON.
         */
        @SerializedName("index") var index: kotlin.Long = 0
        @SerializedName("room_id") var roomId: kotlin.Long = 0
        @SerializedName("tags") var tagList: kotlin.collections.List<com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.UserLabel>? = null
        /**
         * Read straight from "is_living", and unrelated to isLive(), which checks roomType.
         */
        @SerializedName("is_living") var isLiving: kotlin.Boolean = false
        @SerializedName("suggest_reason") var suggestReason: kotlin.String? = null
        @SerializedName("room_card_ui_info") var roomCardUiInfo: com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.RoomCardUiInfo? = null
        @SerializedName("room_type") var roomType: kotlin.Int = 0
        @SerializedName("online_user") var onlineUser: kotlin.Int = 0
        @SerializedName("live_data") var liveData: com.lorrenia.quasato.general.bean.LiveModel? = null
        @SerializedName("room_name") var roomName: kotlin.String? = null
        @SerializedName("describe") var describe: kotlin.String? = null
        /**
         * True only when roomType equals 1; the isLiving field plays no part.
         */
        fun isLive(): kotlin.Boolean = roomType == 1

        @SerializedName("user_info") var userInfo: com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.HomePartySocialUserBean? = null
        /**
         * Nullable, so an explicit JSON null gives null instead of the false default; callers must
         * handle both.
         */
        @SerializedName("is_family_room") var isFamilyRoom: kotlin.Boolean? = false
    }

    /**
     * Here roomType is a String, while the entry's roomType is an Int.
     */
    class RoomCardUiInfo {
        @SerializedName("avatar_border_color") var avatarBorderColor: kotlin.String? = null
        @SerializedName("mode_animation") var modeAnimation: kotlin.String? = null
        @SerializedName("room_type") var roomType: kotlin.String? = null
        @SerializedName("room_type_icon") var roomTypeIcon: kotlin.String? = null
    }

    class HomePartySocialUserBean {
        @SerializedName("id") var id: kotlin.String? = null
        @SerializedName("label_list") var labelList: kotlin.collections.List<com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData.UserLabel>? = null
        @SerializedName("stage_name") var stageName: kotlin.String? = null
        @SerializedName("profile_image") var profileImage: kotlin.String? = null
    }

    /**
     * Colors are kept as strings and are not parsed in this model.
     */
    class UserLabel {
        @SerializedName("icon") var icon: kotlin.String? = null
        @SerializedName("text") var text: kotlin.String? = null
        @SerializedName("text_color") var textColor: kotlin.String? = null
        @SerializedName("start_color") var startColor: kotlin.String? = null
        @SerializedName("end_color") var endColor: kotlin.String? = null
    }
}
