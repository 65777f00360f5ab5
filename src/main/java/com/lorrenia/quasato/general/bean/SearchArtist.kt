package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel

/** A singer or user found by search; logIndex, page, pos and isBest (the best match) are set on the client when shown. */
open class SearchArtist : UserModel() {
    @JvmField @SerializedName("is_artist") var isArtist: Boolean = false
    @SerializedName("song_num") var songNum: Int = 0
    @SerializedName("r_info") var rInfo: String? = null
    @SerializedName("with_suggest") var isWithSuggest: Boolean = false

    @Transient var logIndex: Int = 0
    @Transient var page: Int = 0
    @Transient var pos: Int = 0
    @Transient var isRecommend: Boolean = false
    @Transient var isShow: Boolean = false
    @Transient var isBest: Boolean = false

    /** The user's verified info (UserModel's verified_info), under the name the search lists read it by. */
    val verifiedInfoModel: VerifiedInfoModel? get() = verifiedInfo

    /** The user id, under the name the search lists read it by. */
    val id: String? get() = userID

    /** Whether the current user follows this one (UserModel's is_following), as the people rows read it. */
    val isFollow: Boolean? get() = isFollowed

    companion object {
        /** The rows a search tab puts around its found singers (matched by identity). */
        @JvmField val HEADER = SearchArtist()
        @JvmField val FOOTER = SearchArtist()
    }
}
