package com.lorrenia.quasato.chatinterfacelib.bean

import com.google.gson.annotations.SerializedName

/**
 * A live room game's share info (the share API's `get-h5-game-share-info`): its title and icon, the link that opens it,
 * the anchor who plays it, the game's key and the sharing user, as a live game invite in chat carries them.
 */
class GameShareModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("share_link") var shareLink: String? = null,
    @SerializedName("anchor_uid") var anchorUid: Long? = null,
    @SerializedName("anchor_name") var anchorName: String? = null,
    @SerializedName("game_key") var gameKey: String? = null,
    @SerializedName("share_uid") var shareUid: String? = null,
)
