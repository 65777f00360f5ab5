package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** The user's own rooms (the first is the one the privilege card shows), with its experience and card style. */
class MyRoomsBean {
    @SerializedName("owners")
    var owners: Owners? = null

    @SerializedName("total_experience")
    var totalExperience: RoomTotalExperienceBean? = null

    @SerializedName("experience_level_style")
    var experienceLevelStyle: ExperienceLevelStyleBean? = null

    class Owners {
        @SerializedName("rooms")
        var rooms: List<RoomBean>? = null
    }
}
