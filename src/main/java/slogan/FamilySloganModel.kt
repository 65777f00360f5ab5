package slogan

import com.google.gson.annotations.SerializedName

/** One slogan style of the family's slogan page: its icon and background, whether it can be picked now and how long until it can. */
class FamilySloganModel {
    @JvmField
    @SerializedName("style")
    var style: Int? = null

    @JvmField
    @SerializedName("icon")
    var icon: String? = null

    @JvmField
    @SerializedName("background")
    var background: String? = null

    /** Seconds until the style can be picked; 0 when it can be now. */
    @JvmField
    @SerializedName("remaining_time")
    var remainingTime: Long = 0

    @JvmField
    @SerializedName("can_edit_slogan")
    var canEditSlogan: Boolean? = null
}
