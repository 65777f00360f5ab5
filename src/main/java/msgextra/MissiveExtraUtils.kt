package msgextra

import com.google.gson.annotations.SerializedName
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.Gsons

/**
 * Reads where a sent chat message came from out of its extra (JSON): a say-hello text's id, a
 * quick reply, or a welcome.
 */
object MissiveExtraUtils {

    class MissiveSource {
        @SerializedName("say_hi_msg_id")
        var sayHiMsgId: Int = 0

        @SerializedName("reply_message")
        var replyMessage: Boolean? = null

        @SerializedName("is_welcome")
        var isWelcome: Boolean? = null
    }

    /** The message's extra, or null when it has none or it is no JSON object. */
    @JvmStatic
    fun getExtra(missive: MissiveEntity?): MissiveSource? {
        val extra = missive?.extra
        if (extra.isNullOrEmpty()) return null
        return try {
            Gsons.getGson().fromJson(extra, MissiveSource::class.java)
        } catch (e: RuntimeException) {
            null
        }
    }
}
