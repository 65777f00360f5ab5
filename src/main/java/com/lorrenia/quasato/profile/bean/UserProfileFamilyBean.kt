package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.familyinterface.bean.SocialMediaInfo
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.ProfileFriendShipModel

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it: a user's profile, with
 * the accounts linked to it and the user's friendships.
 */
class UserProfileFamilyBean {
    @SerializedName("user")
    var user: AdvanceUserModel? = null

    @SerializedName("social_media")
    var socialMedia: SocialMediaInfo? = null

    @JvmField
    @SerializedName("friendship")
    var friendShipList: FriendShipList? = null

    class FriendShipList {
        @JvmField
        @SerializedName("users")
        var users: List<ProfileFriendShipModel>? = null
    }
}
