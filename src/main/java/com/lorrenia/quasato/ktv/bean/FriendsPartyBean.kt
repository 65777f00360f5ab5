package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel

/**
 * A friend in a party room, on the party lobby's friends list (LobbyFriendsBinder): the friend (the user model's fields)
 * and the room's people, singers, level and its image and border. JSON keys are guesses: no file names them.
 */
class FriendsPartyBean : AdvanceUserModel() {
    @SerializedName("online_count")
    var onlineCount: Int = 0

    @SerializedName("singer_count")
    var singerCount: Int = 0

    @SerializedName("index")
    var index: Int = 0

    @SerializedName("friend_profile_image")
    var friendProfileImage: String? = null

    @SerializedName("level")
    var level: Int = 0

    @SerializedName("level_image")
    var levelImage: String? = null

    @SerializedName("border_image")
    var borderImage: String? = null

    @SerializedName("v_info")
    var vInfo: VerifiedInfoModel = VerifiedInfoModel()
}
