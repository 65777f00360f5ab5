/*
 * Models the JSON payload for a friendship header as a BaseResponse subclass. Its mutable,
 * nullable properties default to null, so keys missing from the payload stay null. Nested data
 * classes mirror nested objects: head info with its background, the top background, and a token
 * collection holding one entry. Each property is bound to its JSON key through @SerializedName.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import json.SerializedName

class FriendShipNewHeaderBean : BaseResponse() {

    /**
     * Key user1 fills userInfo and user2 fills specialFriend; the annotation string, not the
     * property name, is what must match the payload.
     */
    @SerializedName("user1")
    var userInfo: UserModel? = null

    @SerializedName("user2")
    var specialFriend: UserModel? = null

    @SerializedName("token")
    var intimateTokenInfo: IntimateTokenModel? = null

    @SerializedName("relationship_icon")
    var relationshipIcon: String? = null

    @SerializedName("token_collection")
    var tokenCollection: TokenCollection? = null

    @SerializedName("help_page")
    var helpPage: String? = null

    @SerializedName("head_info")
    var relationNickInfo: RelationNickInfo? = null

    @SerializedName("top_part_background")
    var topPartBg: TopPartBackground? = null

    data class RelationNickInfo(
        @SerializedName("level")
        val level: String? = null,
        @SerializedName("level_bg_color")
        val levelBgColor: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("name_color")
        val nameColor: String? = null,
        @SerializedName("head_bg")
        val headBg: RelationNickBg? = null
    )

    /**
     * bgColor is a list of color strings, while borderColor is a single string.
     */
    data class RelationNickBg(
        @SerializedName("border_color")
        val borderColor: String? = null,
        @SerializedName("bg_color")
        val bgColor: List<String>? = null
    )

    data class TopPartBackground(

        @JvmField
        @SerializedName("bg_img")
        var bgImg: String?,

        @JvmField
        @SerializedName("bg_pag")
        var bgPag: String?,

        @JvmField
        @SerializedName("nick_text_color")
        var nickNameColor: String?,

        @SerializedName("id")
        val id: Int,
    )

    /**
     * total and owner are non-null Ints, while the entry object may be null.
     */
    data class TokenCollection(
        @SerializedName("token_collection_entry")
        val tokenCollectionEntry: TokenCollectionEntry?,
        @SerializedName("total")
        val total: Int,
        @SerializedName("owner")
        val owner: Int,
    )

    data class TokenCollectionEntry(

        @SerializedName("name")
        val name: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("icon")
        val icon: String?,
        @SerializedName("red_dot")
        val showRedDot: Boolean,
        @SerializedName("background")
        val background: String?,
    )

}
