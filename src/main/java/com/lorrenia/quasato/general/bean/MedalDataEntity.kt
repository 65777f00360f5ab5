package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A medal of a user's profile: its image and name, when it ends (seconds), its slot and whether it is worn. A blank one (no image) is an empty slot. */
class MedalDataEntity {
    @SerializedName("id") var id: String? = null
    @SerializedName("img_url") var imgUrl: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("end_time") var endTime: String? = null
    @SerializedName("sort") var sort: String? = null
    @SerializedName("has_equip") var hasEquip: Boolean? = null
    @SerializedName("is_hight") var isHight: Boolean? = null
}
