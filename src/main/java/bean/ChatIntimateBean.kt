package bean

import com.google.gson.annotations.SerializedName

/**
 * One chat skin (a bubble or a background) the friendship has earned: its picture, until when it
 * lasts (seconds) and whether it is the one in use.
 */
class ChatIntimateBean {
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("type")
    var type: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("category_name")
    var categoryName: String? = null
    @SerializedName("use_limit")
    var useLimitText: String? = null
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("expire_time")
    var expireTime: Long = 0
    @SerializedName("is_active")
    var isActive: Boolean = false

    /** Choosing a skin that is in use takes it off, so the confirmation asks to cancel it. */
    fun useLimit(): Boolean = isActive

    /** The kind of skin (bubble, background) the confirmation names first. */
    fun skinName(): String? = categoryName

    /** The skin's own name. */
    fun category(): String? = name

    /** The condition shown under the confirmation, e.g. how long the skin stays. */
    fun skinTag(): String? = useLimitText
}
