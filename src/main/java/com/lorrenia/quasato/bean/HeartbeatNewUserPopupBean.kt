package com.lorrenia.quasato.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** The heartbeat chorus room a new user is invited to (RoomRecommendDialog): its texts, cover, link and members' avatars. */
@Parcelize
data class HeartbeatNewUserPopupBean(
    @c_2("title")
    var title: String? = null,
    @c_2("desc")
    var desc: String? = null,
    @c_2("button_desc")
    var buttonDesc: String? = null,
    @c_2("image")
    var image: String? = null,
    @c_2("deeplink")
    var deeplink: String? = null,
    @c_2("profile_list")
    var profileList: List<String>? = null
) : Parcelable
