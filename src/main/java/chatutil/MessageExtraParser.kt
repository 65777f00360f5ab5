package chatutil

import com.google.gson.annotations.SerializedName
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.Gsons

/** What a message's extra JSON says about the group it came from. */
object MessageExtraParser {

    /** [businessType] the kind of group ("topic_group"), [groupIn] 1 when the user is in it. */
    class ExtraInfo(
        @SerializedName("business_type") val businessType: String? = null,
        @SerializedName("group_in") val groupIn: Int? = null
    )

    /** Null when the message has no extra or it isn't JSON. */
    @JvmStatic
    fun parse(missive: MissiveEntity?): ExtraInfo? {
        val extra = missive?.extra
        if (extra.isNullOrEmpty()) return null
        return try {
            Gsons.get().fromJson(extra, ExtraInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
